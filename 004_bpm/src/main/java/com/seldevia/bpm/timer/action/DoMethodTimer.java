package com.seldevia.bpm.timer.action;

import com.seldevia.bpm.timer.action.internal.ActionHelper;
import com.seldevia.bpm.timer.action.internal.ResolvedUsers;
import com.seldevia.bpm.timer.event.TimerEvent;
import com.seldevia.bpm.timer.event.TimerEventFactory;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfList;

/**
 * The <tt>DoMethodTimer</tt> class is a default timer event handler for 
 * <i>TimerEvents</i>. Runs an external method through the <i>DO_METHOD</i> API 
 * in response to the timer event. This class implements the IDfTimerAction interface.
 *   
 */
public final class DoMethodTimer extends AbstractTimer implements IDfTimerAction
{

	/**
	 * Constructs a new DoMethodTimer instance from the given arguments. 
	 * 
	 * @param config  Should describe a timer object
	 * 
	 */
	public DoMethodTimer(IDfModuleConfig config)
	{
		super(config);
	}

	/**
	 * The timerExpired method is invoked at timer expiration. 
	 * <p>
	 * This method will execute the <i>DO_METHOD</i> API and passes inputs to it comprised of the
	 * attributes specified in the dm_timer object.  The method parameters for the method will
	 * be the name of the docbase, the workflow id, the activity seqno, and the timer event type.
	 * As well, command line arguments will be passed in as the APPLY method ARGUMENTS parameter.
	 * Failures of the method invocation are logged.
	 * 
	 * @param state  A description of the expiring work item  
	 * 
	 * @throws DfException Object-related exceptions
	 */
	public void timerExpired(IDfTimerState state) throws DfException
	{
		assert (state != null);

		// The session comes from the expiring timer state, so it must be set before any
		// getSession() call made by the helpers below.
		setSession(state.getSession());
		ResolvedUsers toNotify = new ResolvedUsers(getConfig(), state.getWorkflow(), state.getActivitySequenceNumber());

		logTimerSummary(state, toNotify); 

		// create a timer event so the building of the notification message, etc., can be reused            
		TimerEvent event = TimerEventFactory.newTimerEvent(state, getConfig());

		// A missing method_name skips DO_METHOD entirely; the else branch logs the timer's object
		// id and nothing is notified.
		String methodName = getConfig().getStringParameter("method_name");
		if (methodName != null)
		{
			// The three lists run in parallel: entry i of method_params, types and args together
			// describe one DO_METHOD parameter.
			IDfList method_params = new DfList(2);
			IDfList types = new DfList(2);
			IDfList	args = new DfList(2);

			method_params.append("METHOD");
			types.append("S");
			args.append(methodName);  

			method_params.append("SAVE_RESULTS");
			types.append("B");
			// Any save_execution_results value other than "true" (case ignored) gives "F".
			args.append(isSaveResults() ? "T" : "F");

			method_params.append("ARGUMENTS");
			types.append("S");

			args.append(getCommandLineArgs(state));

			IDfCollection results = null;
			try
			{
				// Users are notified only when apply returns without throwing; a failed invocation
				// is logged and nobody is notified.
				results = getSession().apply("NULL", "DO_METHOD", method_params, types, args);  
				ActionHelper.notifyWorkflowUsers(state.getWorkflow(), state.getActivitySequenceNumber(), // recipients 
						toNotify,
						event,          // event name and message 
						"Method [" + methodName + "] invoked for timed out workflow [" 
								+ state.getWorkflow().getObjectId().toString() + "]");
			}
			catch (DfException e)
			{
				DfLogger.error(this, "Method invocation failed", null, e);
			}
			finally
			{
				// The result collection is closed even when notification throws, so the session
				// does not keep it open.
				if (results != null)
					results.close();
			}
		}
		else
		{
			DfLogger.error(this, "Configuration of timer [{0}] does not include method name",
					new String[]{((IDfPersistentObject) getConfig()).getObjectId().toString()}, null);
		}
	}

	/**
	 * Get <i>save_execution_results</i> parameter value.
	 */
	private boolean isSaveResults() throws DfException
	{
		boolean isSaveResults = false;

		// SAVE_RESULTS argument
		if (getConfig().getStringParameter("save_execution_results") != null)
		{
			// Boolean.valueOf never throws, so malformed values such as "yes" fall back to false.
			isSaveResults = Boolean.valueOf(getConfig().getStringParameter("save_execution_results")).booleanValue();
		}
		return isSaveResults;
	}

	/**
	 * Constructs the command line arguments for the method. 
	 * Arguments are passed in as a long string characters separated by spaces.
	 */
	private String getCommandLineArgs(IDfTimerState state) throws DfException  
	{
		StringBuffer  commandLineArgs = new StringBuffer();  

		// Example result: "-docbase_name repo -serverconfig_name repo -user_name \"u\" -user \"u\"
		// -workflow_id 4d... -act_seqno 3 -timer_type 1".
		commandLineArgs.append('-').append("docbase_name").append(' ').append(getSession().getDocbaseName()).append(' ');
		commandLineArgs.append("-serverconfig_name ").append(getSession().getServerConfig()
				.getString("object_name")).append(' ');
		// The user name is quoted so a name containing spaces stays one argument; the docbase and
		// server config names are not quoted.
		commandLineArgs.append("-user_name \"").append(getSession().getLoginUserName()).append("\" "); 
		commandLineArgs.append("-user \"").append(getSession().getLoginUserName()).append("\" ");  

		commandLineArgs.append("-workflow_id ").append(state.getWorkflow().getObjectId().toString()).append(' ');  

		commandLineArgs.append("-act_seqno ").append(state.getActivitySequenceNumber()).append(' ');
		// No trailing space is appended after the last argument.
		commandLineArgs.append("-timer_type ").append(state.getTimerType());

		return commandLineArgs.toString();
	}
}
