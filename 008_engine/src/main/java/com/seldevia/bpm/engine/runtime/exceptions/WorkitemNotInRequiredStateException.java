package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * Exception raised when a java method on a workitem is called on a workitem that is not ready to
 * act on.
 */
public class WorkitemNotInRequiredStateException extends Exception {
		
	private String workitemId;
	private String expectedState;
	private String currentState;

	
	/**
	 * Constructor accepting the task workitemId task, current workitem status and expected status.
	 * 
	 * @param workitemId Id of the task on which method is called.
	 * @param expectedState Expected state for workitem object.
	 * @param currentState Current workitem state.
	 */
	public WorkitemNotInRequiredStateException(String workitemId, 
			                                 String expectedState,
			                                 String currentState) {
		this.workitemId = workitemId;
		this.expectedState = expectedState;
		this.currentState = currentState;
	}
	
	/**
	 * Built on every call from the fields; any null field makes concat throw a
	 * NullPointerException.
	 */
	@Override
	public String getMessage()
	{
		String message = "Workitem ";
		return message.concat(workitemId).concat(" state ").concat(currentState).concat(" is not in expected " +
				"state ").concat(expectedState);
	}
	

	
	/**
	 * @return Returns the workitemId.
	 */
	public String getWorkitemId() {
		return workitemId;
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
