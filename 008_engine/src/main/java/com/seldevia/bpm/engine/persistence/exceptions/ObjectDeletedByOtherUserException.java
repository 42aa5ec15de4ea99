/*
 * Persistence exception holding the id of an object another user deleted; toString builds its text
 * from that id.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class ObjectDeletedByOtherUserException extends PersistenceException {

	private Object objectId;

	public ObjectDeletedByOtherUserException(Object objectId) {
		this.objectId = objectId;
	}

	@Override
	public String toString() {
		return "Object with Id " + objectId + " is deleted by other user";
	}

	public Object getObjectId() {
		return objectId;
	}
	  
	
}
