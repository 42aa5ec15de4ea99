/*
 * Handles workitems of activities whose DmBasic method cannot be run. Instead of executing
 * anything, it publishes a "feature not supported" event identifying the process, activity,
 * workflow and workitem.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.runtime.activity.AutoTaskPerformer;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;

/**
 * Used mainly to send an event saying that the feature (Execution of DmBasic scripts or methods is not supported)
 * 
 */
public class DmBasicNotSupportedActivityTaskHandler
		extends
		AbstractActivityTaskHandler {

	public DmBasicNotSupportedActivityTaskHandler(Activity activity) {
		super(activity, new AutoTaskPerformer());
	}

	@Override
	public void executeWorkitem(
			ActivityExecutorContext activityExecutorContext, String user, ProcessEngineExecutionContext.ExecutionEngineType execEngineType)
			throws Exception {
		Workflow workflow = activityExecutorContext.getWorkflow();
		Workitem workitem = activityExecutorContext.getWorkitem();
		String processId = workflow.getProcessId();
		// Only the event is sent. The workitem is not completed or otherwise changed here, so any
		// later handling depends on the listeners.
		WorkflowEventListeners.getInstance().sendFeatureNotSupported(processId, activity.getId(), workflow.getKey(),
				workitem.getKey(), "DmBasic Method");
		
	}

}
