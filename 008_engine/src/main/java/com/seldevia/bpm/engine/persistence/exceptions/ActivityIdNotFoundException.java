/*
 * Persistence exception for a missing activity, naming it either by workitem id or by workflow id
 * with an activity sequence number.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class ActivityIdNotFoundException extends PersistenceException {
	private String workitemId;
	private String workflowId;
	private int actSeqNo;
	
	/**
	 * This form leaves workflowId null and actSeqNo at 0.
	 */
	public ActivityIdNotFoundException(String workitemId) {
		this.workitemId = workitemId;
	}

	public ActivityIdNotFoundException(String workflowId, int actSeqNo) {
		this.workflowId = workflowId;
		this.actSeqNo = actSeqNo;
	}

	public String getWorkitemId() {
		return workitemId;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public int getActSeqNo() {
		return actSeqNo;
	}
}
