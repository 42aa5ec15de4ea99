/*
 * Task handler for automatic activities that do no work: it is paired with an AutoTaskPerformer,
 * and executing a workitem has no effect.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.runtime.activity.AutoTaskPerformer;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;

/**
 * No operation handler for automatic activities: executing a workitem does nothing.
 *
 */
public class NoOPActivityTaskHandler extends AbstractActivityTaskHandler{

	public NoOPActivityTaskHandler(Activity activity) {
		
		super(activity, new AutoTaskPerformer());
	}

	/**
	 * The body is empty, so any state change after execution comes from the caller.
	 */
	@Override
	public void executeWorkitem(
			ActivityExecutorContext activityExecutorContext, String user, ProcessEngineExecutionContext.ExecutionEngineType execEngineType)
			throws Exception {
	
	}
}
