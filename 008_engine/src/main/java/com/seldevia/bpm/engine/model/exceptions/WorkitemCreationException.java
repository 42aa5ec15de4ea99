/*
 * Unchecked wrapper of a cause; its message is the cause's toString.
 */
package com.seldevia.bpm.engine.model.exceptions;

public class WorkitemCreationException extends RuntimeException {
	public WorkitemCreationException(Throwable cause) {
		super(cause);
	}
}
