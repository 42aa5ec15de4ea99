/*
 * Persistence exception holding the id of an object that already exists, typed as any Object.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class ObjectAlreadyExistsException extends PersistenceException {

	private Object objectId;

	public ObjectAlreadyExistsException(Object objectId) {
		this.objectId = objectId;
	}

	public Object getObjectId() {
		return objectId;
	}

}
