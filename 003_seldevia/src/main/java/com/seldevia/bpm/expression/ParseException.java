/*
 * Unchecked exception with a message and optional cause, so throwing methods need not declare it.
 */
package com.seldevia.bpm.expression;

public class ParseException extends RuntimeException {

	/**
	 * ParseException with message.
	 *
	 * @param message
	 *            - Message
	 */
	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Leaves the cause unset, so getCause returns null.
	 */
	public ParseException(String message) {
		super(message);
	}
}
