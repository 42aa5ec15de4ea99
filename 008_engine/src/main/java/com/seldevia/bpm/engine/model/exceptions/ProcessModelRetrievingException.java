/*
 * Unchecked exception that wraps a cause, with or without its own message; callers need not
 * declare it.
 */
package com.seldevia.bpm.engine.model.exceptions;

public class ProcessModelRetrievingException extends RuntimeException {

	public ProcessModelRetrievingException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessModelRetrievingException(Throwable cause) {
		super(cause);
	}

}
