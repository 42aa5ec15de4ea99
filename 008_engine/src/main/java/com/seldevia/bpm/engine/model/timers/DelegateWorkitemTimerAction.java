/*
 * Delegates workitems when a timer expires. execute loads the workflow from the timer key and
 * passes three things to DelegateWorkitemsTimer: the timer parameters, a workitem fetcher for the
 * key's activity, and a dynamic user resolver. It then fires the timer through an adapter over the
 * timer state. Unlike the completion action, it passes string parameters as given, with no storage
 * attribute rewriting.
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
import com.seldevia.bpm.timer.action.DelegateWorkitemsTimer;
import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcher;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;

public class DelegateWorkitemTimerAction implements TimerAction {
	private HashMap<String, IDfId> idParams;
	private HashMap<String, String> strParams;

	public DelegateWorkitemTimerAction(HashMap<String, IDfId> idParams, HashMap<String, String> strParams) {
		this.idParams = idParams;
		this.strParams = strParams;
	}

	public void execute(TimerState timerState) throws TimerExecutionException {
		String workitemId = timerState.getKey().getWorkitemId();
		String activityId = timerState.getKey().getActivityId();
		// A timer with no workitem is ignored silently.
		if (workitemId != null) 
        {
			try {
				// A new adaptor wraps the parameter maps on each call; the maps themselves are the
				// ones given to the constructor.
				IDfModuleConfig moduleConfig = new ProcessEngineModuleConfigAdaptor(idParams, strParams); //wrap static Timer parameters
				Workflow workflow = ProcessEngineRegistry.getInstance().getPersistSvc().getWorkflowPersistentObjectApi()
						.load(timerState.getKey().getWorkflowId(), false);
				WorkitemFetcher workitemFetcher = new ProcessEngineWorkitemFetcherImpl(workflow, activityId);
				AbstractDynamicUserResolver dynamicUserResolver = new ProcessEngineDynamicUserResolver(workflow);
				DelegateWorkitemsTimer timer = new DelegateWorkitemsTimer(moduleConfig, workitemFetcher, dynamicUserResolver);
				IDfTimerState state = new TimerStateAdapter(timerState, workflow);
				timer.timerExpired(state);
			} catch (Exception e) {
				throw new TimerExecutionException(e);
			}
		}
	}
}
