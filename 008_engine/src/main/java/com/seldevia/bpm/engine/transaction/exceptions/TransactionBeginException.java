/*
 * Raised when a transaction cannot begin, including when one is already active on the calling
 * thread.
 */
package com.seldevia.bpm.engine.transaction.exceptions;

public class TransactionBeginException extends TransactionException {

	public TransactionBeginException(String message) {
		super(message);
	}
	
	public TransactionBeginException(String message, Throwable cause) {
		super(message,cause);
	}
}
