package com.seldevia.bps.inbound;

/**
 * Unchecked. Raised when an inbound message correlates to more than one workflow; it carries the
 * ids of all of them.
 */
public class TooManyWorkflowsFoundException extends RuntimeException {

	private String[] workflowIds;

	public TooManyWorkflowsFoundException(String message, String[] workflowIds) {
		// The ids are appended with no separator: "found " and {"a","b"} give "found [a, b]"; a
		// null array gives "null".
		super(message + java.util.Arrays.toString(workflowIds));
		this.workflowIds = workflowIds;
	}

	public String[] getWorkflowIds() {
		return workflowIds;
	}
}
