package com.seldevia.bpm.engine.transaction.exceptions;

/**
 * Base of the checked exceptions raised while beginning, preparing, committing or rolling back a
 * transaction.
 */
public class TransactionException extends Exception {

	public TransactionException(String message) {
		super(message);
	}

	/**
	 * With only a cause, Throwable makes the message the cause's toString, or null for a null
	 * cause.
	 */
	public TransactionException(Throwable cause) {
		super(cause);
	}

	public TransactionException(String message, Throwable cause) {
		super(message, cause);
	}
}
