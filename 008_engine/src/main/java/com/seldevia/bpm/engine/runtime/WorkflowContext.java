/*
 * Bundles a workflow's process data, the activity contexts passed in as its manual activities, a
 * correlation id and whether the workflow has finished. All four are set in the constructor and
 * only read afterwards.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.state.ProcessData;

import java.util.List;

public class WorkflowContext {
	private ProcessData processData;
	private List<ActivityContext> manualActivities;
	private String correlationId;
	private boolean isWorkflowFinished;
	
	public WorkflowContext(ProcessData processData,
			List<ActivityContext> activities, String correlationId, boolean isWorkflowFinished) {
		super();
		this.processData = processData;
		// The caller's list is stored as given, so later changes the caller makes to it show
		// through getManualActivities.
		this.manualActivities = activities;
		this.correlationId = correlationId;
		this.isWorkflowFinished = isWorkflowFinished;
	}
	public ProcessData getProcessData() {
		return processData;
	}
	public List<ActivityContext> getManualActivities() {
		return manualActivities;
	}
	public String getCorrelationId() {
		return correlationId;
	}
	public boolean isWorkflowFinished() {
		return isWorkflowFinished;
	}	
}
