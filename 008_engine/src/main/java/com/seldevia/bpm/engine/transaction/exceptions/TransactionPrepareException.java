/*
 * A TransactionException subtype built from a message and, optionally, the underlying cause.
 */
package com.seldevia.bpm.engine.transaction.exceptions;

public class TransactionPrepareException extends TransactionException {

	public TransactionPrepareException(String message) {
		super(message);
	}
	
	public TransactionPrepareException(String message, Throwable cause) {
		super(message, cause);
	}
}
