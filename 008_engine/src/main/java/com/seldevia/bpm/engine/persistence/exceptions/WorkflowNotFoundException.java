/*
 * Persistence error for a failed workflow lookup by workflow id and optionally process id. The
 * shorter constructors build a message naming those ids, for example "No workflow found for the
 * workflow id wf1". Because no key or type is set, that message is what getMessage returns.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class WorkflowNotFoundException extends PersistenceException {

	String workflowId;
	String processId;

	public WorkflowNotFoundException(String workflowId) {
		this(workflowId, null, "No workflow found for the workflow id " + workflowId);
	}

	public WorkflowNotFoundException(String workflowId, String processId) {
		this(workflowId, processId, 
				"No workflow found for the workflow id " + workflowId + " and/or process id " + processId);
	}
	
	public WorkflowNotFoundException(String workflowId, String processId,
			String message) {
		super(message);
		this.workflowId = workflowId;
		this.processId = processId;
	}
}
