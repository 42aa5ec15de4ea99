/*
 * Task handler for manual activities. It pairs the activity with a ManualTaskPerformer, and its
 * executeWorkitem does nothing.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.runtime.activity.ManualTaskPerformer;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;

public class ManualActivityTaskHandler extends AbstractActivityTaskHandler{

	public ManualActivityTaskHandler(Activity activity) {
		super(activity, new ManualTaskPerformer());
	}

	/**
	 * The body is empty, so executing a manual workitem here has no effect on workflow state.
	 */
	@Override
	public void executeWorkitem(ActivityExecutorContext activityExecutorContext, String user, ProcessEngineExecutionContext.ExecutionEngineType execEngineType) throws Exception{
		
		
	}
}
