/*
 * Exception for a synchronous workflow that stopped before completing; getMessage returns the text
 * given to the constructor, or a fixed default text when it is built without arguments.
 */
package com.seldevia.bpm.engine.state.exceptions;

public class WorkflowNotCompletedException extends Exception {
	private static final String defaultMessage = "Synchronous Workflow has not run to completion. Probable cause: Trigger condition not met";
	private String message;
	
	public String getMessage() {
		return message;
	}

	public WorkflowNotCompletedException(String message, Throwable cause) {
		super(cause);
		this.message = message;
	}
	
	public WorkflowNotCompletedException() {
		super();
		this.message = defaultMessage;
		
	}
}
