/*
 * Persistence error for a missing object, identified by its key and optionally its type.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class ObjectNotFoundException extends PersistenceException {

	public ObjectNotFoundException(Object objectId) {
		super(objectId);
	}

	public ObjectNotFoundException(Object objectId, String objectType) {
		super(objectId, objectType);
	}
}
