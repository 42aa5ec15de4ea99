/*
 * Declares generic create, load, update, delete and find operations over objects of type V
 * identified by keys of type K, where V must be a DataObject bound to that same key type. Lookups
 * go by key, over all objects, or through a PersistentObjectQuery, and executeQuery returns its
 * results as nested lists of objects.
 */
package com.seldevia.bpm.engine.persistence;

import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.state.DataObject;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Implementation behind {@link PersistentObjectApi}.
 */
public interface PersistentObjectApiImpl<K,V extends DataObject<K, V>> {

	/**
	 * Returns a V instead of void, so callers should keep the returned object.
	 */
	V create(V stateObj) throws ObjectAlreadyExistsException;

	/**
	 * The lock flag lets a caller ask for a lock on load, which can end in LockTimeOutException.
	 */
	V load(K stateObjId, boolean lock) throws ObjectNotFoundException, LockTimeOutException;

	void update(V stateObj) throws ObjectNotFoundException, LockTimeOutException ;

	/**
	 * This overload takes an explicit lock flag, while the one-argument update leaves that choice
	 * to the implementation.
	 */
	void update(V stateObj, boolean lock) throws LockTimeOutException, ObjectNotFoundException;

	void delete(V stateObj) throws ObjectNotFoundException, LockTimeOutException;
	
	/**
	 * Deletes by key alone, for callers that hold only the identifier.
	 */
	void delete(K stateObjId) throws ObjectNotFoundException, LockTimeOutException;

	/**
	 * Unfiltered counterparts of findKeys and findObjects, declaring no checked exceptions.
	 */
	Set<K> findAllKeys();
	Collection<V> findAllObjects();

	/**
	 * Returns keys of state objects
	 */
	Set<K> findKeys(PersistentObjectQuery query)
			throws PersistenceException;

	/**
	 * Returns state objects
	 */
	Collection<V> findObjects(PersistentObjectQuery query)
			throws PersistenceException;
	
	/**
	 * Execute a query
	 * @throws PersistenceException 
	 */
	public List<List<Object>> executeQuery(PersistentObjectQuery query) throws PersistenceException;
}
