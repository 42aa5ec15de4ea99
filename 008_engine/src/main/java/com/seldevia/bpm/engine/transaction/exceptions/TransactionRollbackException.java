package com.seldevia.bpm.engine.transaction.exceptions;

/**
 * Raised when a rollback fails or there is no active transaction to roll back.
 */
public class TransactionRollbackException extends TransactionException {

	/**
	 * There is no message-and-cause constructor; pass one or the other.
	 */
	public TransactionRollbackException(String message) {
		super(message);
	}

	public TransactionRollbackException(Throwable cause) {
		super(cause);
	}
}
