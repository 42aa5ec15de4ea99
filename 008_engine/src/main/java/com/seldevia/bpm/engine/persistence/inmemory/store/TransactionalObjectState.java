/*
 * Declares how to record new objects of type V and ask, by key of type U, which were deleted or
 * newly created.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;

import java.util.Set;

public interface TransactionalObjectState<U, V> {
	
	void insertNew(V dataObject) throws ObjectAlreadyExistsException;

	public Set<V> findDeletedObjects();
	
	boolean isObjectDeleted(U uniqueKey);
	
	boolean isNewlyCreatedObject(U objectKey);

}
