package com.seldevia.bps.inbound;

/**
 * Raised when the workflow for an inbound message has no workitem of the receive activity in the
 * required state yet, so the message may be retried later.
 */
public class WorkitemNotReadyException extends Exception {

	private ActivityProcessingInfo activityProcessingInfo;
	private String workflowId;

	/**
	 * Holds the same activity info and workflow id as WorkflowNotAvailableException but takes no
	 * cause; together they identify the message to retry.
	 */
	public WorkitemNotReadyException(ActivityProcessingInfo activityProcessingInfo, String workflowId, String message) {
		super(message);
		this.activityProcessingInfo = activityProcessingInfo;
		this.workflowId = workflowId;
	}

	public ActivityProcessingInfo getActivityProcessingInfo() {
		return activityProcessingInfo;
	}

	public String getWorkflowId() {
		return workflowId;
	}
}
