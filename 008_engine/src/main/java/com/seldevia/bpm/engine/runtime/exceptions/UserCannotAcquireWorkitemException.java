package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * Raised when a user may not acquire a workitem, e.g. when the user's work queue skills do not
 * match the task's skills.
 */
public class UserCannotAcquireWorkitemException extends Exception {

	private String userName;

	/**
	 * The user name is not put into the message; read it through getUserName.
	 */
	public UserCannotAcquireWorkitemException(String userName, String message) {
		super(message);
		this.userName = userName;
	}

	public UserCannotAcquireWorkitemException(String userName, String message, Throwable cause) {
		super(message, cause);
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
