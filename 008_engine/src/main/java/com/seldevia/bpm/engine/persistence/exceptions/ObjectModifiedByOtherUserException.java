/*
 * Checked exception holding the id of an object another user modified.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

/**
 * Extends Exception directly, so catching PersistenceException does not catch it.
 */
public class ObjectModifiedByOtherUserException extends Exception {

	private Object objectId;

	public ObjectModifiedByOtherUserException(Object objectId) {
		this.objectId = objectId;
	}

	@Override
	public String toString() {
		return "Object with Id " + objectId + " is modified by other user";
	}

	public Object getObjectId() {
		return objectId;
	}
}
