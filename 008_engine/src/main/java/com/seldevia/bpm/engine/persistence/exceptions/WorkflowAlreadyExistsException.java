/*
 * Persistence error for a duplicate workflow; it sets no key, type or message and keeps only the
 * id returned by getWorkflowId.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class WorkflowAlreadyExistsException extends PersistenceException {

	private String workflowId;

	public WorkflowAlreadyExistsException(String id) {
		workflowId = id;
	}

	public String getWorkflowId() {
		return workflowId;
	}
}
