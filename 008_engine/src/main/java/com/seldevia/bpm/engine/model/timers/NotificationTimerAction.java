/*
 * Sends timer notifications. execute loads the workflow from the timer key and wraps the timer
 * parameters. It then runs NotificationTimer with a workitem fetcher for the key's activity and a
 * dynamic user resolver, firing it through an adapter over the timer state. Any exception becomes
 * TimerExecutionException.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.adapters.ProcessEngineModuleConfigAdaptor;
import com.seldevia.bpm.engine.adapters.TimerStateAdapter;
import com.seldevia.bpm.engine.model.exceptions.TimerExecutionException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.resolver.ProcessEngineDynamicUserResolver;
import com.seldevia.bpm.engine.runtime.timers.ProcessEngineWorkitemFetcherImpl;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.timer.action.NotificationTimer;
import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;

public class NotificationTimerAction implements TimerAction {
	private HashMap<String, IDfId> idParams;
	private HashMap<String, String> strParams;

	public NotificationTimerAction(HashMap<String, IDfId> idParams, HashMap<String, String> strParams) {
		this.idParams = idParams;
		this.strParams = strParams;
	}

	public void execute(TimerState timerState) throws TimerExecutionException {
		// Unlike the completion and delegation actions, this does not check the workitem id, so
		// the timer fires even when the key has none.
		try {
			IDfModuleConfig moduleConfig = new ProcessEngineModuleConfigAdaptor(idParams, strParams); //wrap static Timer parameters
			Workflow workflow = ProcessEngineRegistry.getInstance().getPersistSvc().getWorkflowPersistentObjectApi()
					.load(timerState.getKey().getWorkflowId(), false);
			// The fetcher gets only the workflow and the activity id from the key; the key's
			// workitem id is not given to it.
			ProcessEngineWorkitemFetcherImpl workitemFetcher = new ProcessEngineWorkitemFetcherImpl(workflow, timerState
					.getKey().getActivityId());
			AbstractDynamicUserResolver dynamicUserResolver = new ProcessEngineDynamicUserResolver(workflow);
			NotificationTimer timer = new NotificationTimer(moduleConfig, workitemFetcher, dynamicUserResolver);
			IDfTimerState state = new TimerStateAdapter(timerState, workflow);
			timer.timerExpired(state);
		} catch (Exception e) {
			throw new TimerExecutionException(e);
		}
	}
}
