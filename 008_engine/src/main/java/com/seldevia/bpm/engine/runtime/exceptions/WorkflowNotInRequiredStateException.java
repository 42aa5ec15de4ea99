package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * This exception is thrown if the workflow doesn't have the expected state required for a service
 * 
 * 
 *
 */
public class WorkflowNotInRequiredStateException extends Exception {

	private String workflowId;
	private String expectedState;
	private String currentState;
		
	/**
	 * Constructor accepting the workflowId, expectedState and currentState of the workflow.
	 * 
	 * @param workflowId Id of the current workflow.
	 * @param expectedState Expected state of the workflow for the service. 
	 * @param currentState Current state of the workflow.
	 */
	public WorkflowNotInRequiredStateException(String workflowId, String expectedState, 
			String currentState) {
		// This constructor sets no message, so getMessage() returns null; use the other
		// constructor when a readable message is needed.
		this.workflowId = workflowId;
		this.expectedState = expectedState;
		this.currentState = currentState;
	}
	
	/**
	 * Constructor accepting the workflowId, expectedState, currentState of the workflow
	 * and the exception message.
	 * 
	 * @param message Error message.
	 * @param workflowId Id of the current workflow.
	 * @param expectedState  Expected state of the workflow for the service.
	 * @param currentState Current state of the workflow.
	 */
	public WorkflowNotInRequiredStateException(String message, String workflowId, String expectedState,
			String currentState) {
		// The message is stored independently of the three state fields and is not generated from
		// them.
		super(message);
		this.workflowId = workflowId;
		this.expectedState = expectedState;
		this.currentState = currentState;
	}
	
	/**
	 * @return Returns the workflowId.
	 */
	public String getWorkflowId() {
		return workflowId;
	}

	
	/**
	 * @return Returns the expectedState.
	 */
	public String getExpectedState() {
		return expectedState;
	}


	
	/**
	 * @return Returns the currentState.
	 */
	public String getCurrentState() {
		return currentState;
	}
}
