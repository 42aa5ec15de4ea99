/*
 * Method-server entry point that reads workflow, work item, activity and result arguments from the
 * call map and returns the predicate index computed by a transition client from the singleton
 * factory, running as the JVM's user.name with an empty password.
 */
package com.seldevia.bpm.method;

import com.seldevia.bpm.docbase.DocbaseClientFactory;
import com.seldevia.bpm.transition.TransitionDocbaseClient;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.methodserver.IDfMethod;

import java.io.PrintWriter;
import java.util.Map;

public class Transition implements IDfMethod {
	
	public int execute(Map map, PrintWriter writer) throws Exception {
	
	    String DOCBASE = "docbase_name";
	    String SERVER_CONFIG = "serverconfig_name";
	    String WORKFLOW_ID = "workflow_id";
	    String WORKITEM_ID = "workitem_id";
	    String ACTIVITY_ID = "act_id";
	    String ACTIVITY_SEQNO = "act_seqno";
	    String RETURN_VALUE = "return_value";
	    String USER_TIME = "user_time";
	    String USER_COST = "user_cost";
	    String EXEC_RESULT_ID = "exec_result_id";	    

	    
		String docbase = getArgument (map, DOCBASE);
		String serverConfig = getArgument (map, SERVER_CONFIG);
		String workflow = getArgument (map, WORKFLOW_ID);
 	    String workitem = getArgument (map, WORKITEM_ID);
	    String activity = getArgument (map, ACTIVITY_ID);
	    String actseqno = getArgument (map, ACTIVITY_SEQNO);
	    String returnValue = getArgument (map, RETURN_VALUE);
	    String userTime = getArgument (map, USER_TIME);
	    String userCost = getArgument (map, USER_COST);
	    String execResultId = getArgument (map, EXEC_RESULT_ID);

	   // The returned index becomes the method's exit value; a new client is created for every
	   // call.
	   return getClient ().getFirstTruePredicateIndex (System.getProperty ("user.name"), "", docbase, serverConfig, workflow, 
	           workitem, activity, actseqno, returnValue, execResultId, userTime, userCost);
	   
	}
	
	private String getArgument(Map map, String name)
	{
		String value = null;
		if(map.get(name) != null)
		{
			// Each value arrives as a String array and only its first element is used; a missing
			// key yields null, which is passed on as is.
			value = ((String[])map.get(name))[0];
		}
		return value;
	}
	
    private static TransitionDocbaseClient getClient ()
        throws DfException
    {
        return DocbaseClientFactory.getInstance ().newTransitionDocbaseClient ();
    }	
}
