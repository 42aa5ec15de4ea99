package com.seldevia.bps.inbound;

/**
 * Raised when the workflow an inbound message correlates to is not running.
 */
public class WorkflowNotInRunningStateException extends Exception {

	/**
	 * Carries only a message, with no activity info or workflow id, unlike the other inbound
	 * exceptions.
	 */
	public WorkflowNotInRunningStateException(String message) {
		super(message);
	}
}
