package com.seldevia.bpm.model.dao;

import com.seldevia.fc.common.IDfId;

/**
 * Exception thrown from Process model factory
 * 
 * 
 */
public class ProcessModelDAOException extends Exception {
	/**
	 * Any of these detail fields may be null, depending on which constructor was used.
	 */
	private String processName;
	private String location;
	private IDfId storageId;

	/**
	 * Every other constructor delegates here, so this is the only place the fields are set.
	 */
	public ProcessModelDAOException(String message, Throwable cause, String processName, String location, IDfId storageId) {
		super(message, cause);
		this.processName = processName;
		this.location = location;
		this.storageId = storageId;
	}

	/**
	 * This constructor can be used when a process def with that name and
	 * location exists in the repository already
	 * 
	 * @param message
	 * @param cause
	 * @param processName
	 * @param storageId
	 */
	public ProcessModelDAOException(String message, Throwable cause, String processName, IDfId storageId) {
		// The cast picks the five-argument constructor, and location is left null.
		this(message, cause, processName, (String) null, storageId);
	}

	/**
	 * This constructor can be used for unknown exceptions when you need to
	 * detect a documentum or generic exception and want to throw a
	 * documentumexception
	 * 
	 * @param message
	 * @param cause
	 */
	public ProcessModelDAOException(String message, Throwable cause) {
		// This is used for wrapped failures with no process context, so all detail fields are
		// null.
		this(message, cause, null, null, null);
	}

	public ProcessModelDAOException(String message) {
		// No cause is recorded, so getCause returns null.
		this(message, null, null, null, null);
	}

	public String getProcessName() {
		return processName;
	}

	public String getLocation() {
		return location;
	}

	public IDfId getStorageId() {
		return storageId;
	}
}
