/*
 * Resolves, when a timer fires for a work item, the performer that a single PerformerResolution
 * names, and writes that performer to the debug log. execute loads the workflow and the work item
 * through the registry's persistence service. It wraps them, with a repository session, in an
 * execution context and hands that context to a RegularPerformerResolver built over the one
 * resolution. If only the resolution fails, the error is swallowed and the user is logged as
 * "unresolved". If opening the session or loading state fails, the error surfaces as
 * TimerExecutionException.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.model.exceptions.TimerExecutionException;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolution;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolutionContext;
import com.seldevia.bpm.engine.runtime.resolver.performer.RegularPerformerResolver;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DelegateWorkitemTimerAction implements TimerAction {

	private HashMap<String, IDfId> idParams;
	private HashMap<String, String> strParams;
	
	/**
	 * Set only by the single-argument constructor; execute passes it to the resolver as the sole
	 * entry of a list.
	 */
	private PerformerResolution performerResolution;

	public DelegateWorkitemTimerAction(HashMap<String, IDfId> idParams,
	        HashMap<String, String> strParams) {
		super();
		this.idParams = idParams;
		this.strParams = strParams;
	}

	public DelegateWorkitemTimerAction(PerformerResolution performerResolution) {
		this.performerResolution = performerResolution;
	}

	public void execute(TimerState timerState) throws TimerExecutionException {

		String workitemId = timerState.getKey().getWorkitemId();
		String workflowId = timerState.getKey().getWorkflowId();

		StringBuilder consoleLogMessage = new StringBuilder();
		consoleLogMessage.append("Delegate timer action started: delegated user - ");

		// Stays "unresolved" unless the resolver returns at least one performer.
		Object delegatedUser = "unresolved";

		// With no work item id the method does nothing, not even logging.
		if (workitemId != null) {

			IDfSessionManager sessionManager = ProcessEngineRegistry
			        .getInstance().getDocbaseSessionManager();
			IDfSession session = null;
			try {
				PersistenceService persistenceService = ProcessEngineRegistry
				        .getInstance().getPersistSvc();

				session = sessionManager.getSession(ProcessEngineRegistry
				        .getInstance().getDocbaseName());

				Workflow workflow = persistenceService
				        .getWorkflowPersistentObjectApi()
				        .load(workflowId, false);
				Workitem workitem = persistenceService
				        .getWorkitemPersistentObjectApi().load(workitemId, true);

				try {
					ExecutionContext peExecutionCtxt = new ProcessEngineExecutionContext(
					        session, workitem, workflow);

					RegularPerformerResolver resolver = new RegularPerformerResolver(
					        Arrays.asList(performerResolution));
					PerformerResolutionContext resolutionContext = new PerformerResolutionContext(
					        peExecutionCtxt, null, null, null);

					// Only the first resolved performer is kept. An empty list makes get(0) throw,
					// the inner catch absorbs that, and the log then shows "unresolved".
					List<String> performer = resolver.resolvePerformers(
					        session, resolutionContext);
					delegatedUser = performer.get(0);
				} catch (Throwable t) {
					// ignore resolution error
				}
			} catch (Throwable e) {
				// Errors from the registry, the session or the loading of state get past the inner
				// catch and are wrapped here. The finally block still releases the session.
				throw new TimerExecutionException(e);
			} finally {
				// The session is released only if it was obtained, so a failure inside getSession
				// leads to no release call.
				if (session != null) {
					sessionManager.release(session);
				}
			}

			consoleLogMessage.append("");
			consoleLogMessage.append(delegatedUser);

			DfLogger.debug(this, consoleLogMessage.toString(), new Object[0], null);
		}

	}

}
