package com.seldevia.bps.services;

import java.util.Date;

/**
 * Identifies where a debug event happened: process, activity, workflow and workitem ids, and for
 * timer events the timer's name and expiration date. Fields not given stay null.
 */
public class DebugEventContext {
	private String processId;
	private String activityId;
	private String workflowId;
	private String workitemId;
	private String timerName;
	private Date expirationDate;

	/**
	 * Event outside a workitem: workitem id, timer name and expiration date stay null.
	 */
	public DebugEventContext(String processId, String activityId, String workflowId) {
		this(processId, activityId, workflowId, null);
	}

	/**
	 * Workitem event without a timer: timer name and expiration date stay null.
	 */
	public DebugEventContext(String processId, String activityId, String workflowId, String workitemId) {
		this(processId, activityId, workflowId, workitemId, null, null);
	}

	public DebugEventContext(String processId, String activityId, String workflowId, String workitemId,
			String timerName, Date expirationDate) {
		this.processId = processId;
		this.activityId = activityId;
		this.workflowId = workflowId;
		this.workitemId = workitemId;
		this.timerName = timerName;
		// The Date is kept as given, not copied.
		this.expirationDate = expirationDate;
	}

	public String getProcessId() {
		return processId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public String getWorkitemId() {
		return workitemId;
	}

	public String getTimerName() {
		return timerName;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}
}
