/*
 * Persistence error for a duplicate work item; it keeps only the id returned by getWorkitemId,
 * with no key, type or message.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class WorkitemAlreadyExistsException extends PersistenceException {

	private String workitemId;

	public WorkitemAlreadyExistsException(String wiId) {
		workitemId = wiId;
	}

	public String getWorkitemId() {
		return workitemId;
	}
}
