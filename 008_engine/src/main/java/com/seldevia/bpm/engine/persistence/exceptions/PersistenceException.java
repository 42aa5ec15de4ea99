/*
 * Base checked exception of the persistence layer; it can carry the key and type of the object
 * involved and builds its message from them when both are set.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class PersistenceException extends Exception {

	private Object objectKey;
	private String objectType;

	public PersistenceException() {
		super();
	}

	public PersistenceException(Throwable t) {
		super(t);
	}
	
	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(Object objectId) {
		super();
		this.objectKey = objectId;
	}

	public PersistenceException(Object objectId, String objectType) {
		super();
		this.objectKey = objectId;
		this.objectType = objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public Object getObjectKey() {
		return objectKey;
	}

	public String getObjectType() {
		return objectType;
	}

	@Override
	public String getMessage() {
		// Both must be non-null: for type "Workitem" and key "7" the result is "Workitem : 7";
		// otherwise the plain Exception message is used, which is null for the key-only
		// constructors.
		if (objectKey != null && objectType != null) {
			return new StringBuilder(objectType).append(" : ").append(objectKey).toString();
		} else {
			return super.getMessage();
		}
	}

	@Override
	public String toString() {
		if (objectKey != null && objectType != null) {
			return new StringBuilder(objectType).append(" : ").append(objectKey).toString();
		} else {
			return super.toString();
		}
	}
}
