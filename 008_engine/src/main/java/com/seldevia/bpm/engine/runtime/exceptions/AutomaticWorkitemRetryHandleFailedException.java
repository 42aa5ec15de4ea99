/*
 * Unchecked exception for a failed automatic workitem retry handle, carrying a message and its
 * underlying cause.
 */
package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * The workitem retry handle failed.
 */
public class AutomaticWorkitemRetryHandleFailedException extends
		RuntimeException {
	
	
	public AutomaticWorkitemRetryHandleFailedException(String message, Throwable cause) {
		super(message, cause);
	}
	

}
