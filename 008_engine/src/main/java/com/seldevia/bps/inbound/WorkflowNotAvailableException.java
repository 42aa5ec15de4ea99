package com.seldevia.bps.inbound;

/**
 * Raised when no workflow can take an inbound message for a receive activity. The activity info
 * and workflow id (empty when unknown) tell the listener which message could not be delivered.
 */
public class WorkflowNotAvailableException extends Exception {

	private ActivityProcessingInfo activityProcessingInfo;
	private String workflowId;

	/**
	 * No cause kept; use the constructor below when the failure comes from another exception, so
	 * its stack trace is not lost.
	 */
	public WorkflowNotAvailableException(ActivityProcessingInfo activityProcessingInfo, String workflowId, String message) {
		super(message);
		this.activityProcessingInfo = activityProcessingInfo;
		this.workflowId = workflowId;
	}

	/**
	 * Keeps the failure that made the workflow unavailable as the cause.
	 */
	public WorkflowNotAvailableException(ActivityProcessingInfo activityProcessingInfo, String workflowId, String message,
			Throwable cause) {
		super(message, cause);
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
