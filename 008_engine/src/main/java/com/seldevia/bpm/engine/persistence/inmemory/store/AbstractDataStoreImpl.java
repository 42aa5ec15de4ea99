/*
 * Keeps objects in a HashMap under the key each object reports. A missing key raises
 * ObjectNotFoundException and a duplicate insert raises ObjectAlreadyExistsException, while
 * subclasses supply the locking.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.state.DataObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

abstract class AbstractDataStoreImpl<U, V extends DataObject<U, V>> {

	protected Map<U, V> data;

	AbstractDataStoreImpl() {
		data = new HashMap<U, V>();
	}

	boolean contains(U key) {
		return data.containsKey(key);
	}

	V find(U key) throws ObjectNotFoundException {
		// The check makes a missing key throw instead of returning null from the map.
		if (contains(key)) {
			return data.get(key);
		} else {
			throw new ObjectNotFoundException(key);
		}
	}

	abstract V findWithLock(U key) throws ObjectNotFoundException,
			LockTimeOutException;

	void update(V object) throws ObjectNotFoundException {
		// update only replaces an entry that already exists, so a new key must go through insert.
		U key = object.getKey();
		if (!contains(key)) {
			throw new ObjectNotFoundException(key);
		}
		data.put(key, object);
	}

	void insert(V object) throws ObjectAlreadyExistsException {
		U key = object.getKey();
		if (contains(key)) {
			throw new ObjectAlreadyExistsException(key);
		}
		data.put(key, object);
	}

	void delete(U key) throws ObjectNotFoundException {
		if (!contains(key)) {
			throw new ObjectNotFoundException(key);
		}
		data.remove(key);
	}

	void clearData() {
		data.clear();
	}

	void merge(Collection<V> objects) {
		for (V object : objects) {
			U key = object.getKey();
			// Existing entries win: with A stored, merging [A', B] keeps A and adds B; because of
			// this check the ignored exception is not expected here.
			if (!contains(key)) {
				try {
					insert(object);
				} catch (ObjectAlreadyExistsException ignore) {
				}
			}
		}
	}

	Set<U> findAllKeys() {
		// The key set and the value collection are live views of the map, so later inserts and
		// deletes show through them.
		return data.keySet();
	}

	Collection<V> findAllObjects() {
		return data.values();
	}

	abstract void lockObject(U key) throws LockTimeOutException;

	abstract void releaseLocks();

}
