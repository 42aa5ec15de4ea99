/*
 * Raised when a commit fails; TransactionManager throws it when no transaction is active on the
 * calling thread.
 */
package com.seldevia.bpm.engine.transaction.exceptions;

public class TransactionCommitException extends TransactionException {
	
	public TransactionCommitException(String message) {
		super(message);
	}
	
	public TransactionCommitException(Throwable cause) {
		super(cause);
	}
	
	public TransactionCommitException(String message, Throwable cause) {
		super(message, cause);
	}
}
