/*
 * Checked exception built from either a message or a wrapped cause.
 */
package com.seldevia.bpm.engine.model.exceptions;

public class TimerExecutionException extends Exception {

	public TimerExecutionException(String message) {
		super(message);
	}

	public TimerExecutionException(Throwable cause) {
		super(cause);
	}
}
