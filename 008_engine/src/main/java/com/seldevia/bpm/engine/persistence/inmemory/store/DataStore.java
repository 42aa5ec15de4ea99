/*
 * Exposes a typed store whose every operation forwards to the AbstractDataStoreImpl given at
 * construction. Lookup, writes and locking, including which exceptions are thrown, are therefore
 * decided entirely by that implementation.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.state.DataObject;

import java.util.Collection;
import java.util.Set;

class DataStore<U, V extends DataObject<U, V>> {

	private AbstractDataStoreImpl<U, V> dataStoreImpl;

	// All operations are delegated to the injected AbstractDataStoreImpl
	protected DataStore(AbstractDataStoreImpl<U, V> dataStoreImpl) {
		this.dataStoreImpl = dataStoreImpl;
	}

	public boolean contains(U key) {
		return dataStoreImpl.contains(key);
	};

	public V find(U key) throws ObjectNotFoundException {
		return dataStoreImpl.find(key);
	};

	public V findWithLock(U key) throws ObjectNotFoundException,
			LockTimeOutException {
		// What locking means, and when LockTimeOutException is thrown, is decided by the
		// implementation's findWithLock.
		return dataStoreImpl.findWithLock(key);
	};

	public void update(V object) throws ObjectNotFoundException {
		dataStoreImpl.update(object);
	};

	public void insert(V object) throws ObjectAlreadyExistsException {
		dataStoreImpl.insert(object);
	};

	public void delete(U key) throws ObjectNotFoundException {
		dataStoreImpl.delete(key);
	};

	public void clearData() {
		dataStoreImpl.clearData();
	};

	public void merge(Collection<V> objects) {
		dataStoreImpl.merge(objects);
	};

	public Set<U> findAllKeys() {
		return dataStoreImpl.findAllKeys();
	};

	public Collection<V> findAllObjects() {
		return dataStoreImpl.findAllObjects();
	};

	public void lockObject(U key) throws LockTimeOutException {
		dataStoreImpl.lockObject(key);
	}

	public void releaseLocks() {
		// Which locks are released, and for which callers, is decided by the implementation.
		dataStoreImpl.releaseLocks();
	}

	public AbstractDataStoreImpl<U, V> getDataStoreImpl() {
		// Returns the same implementation object this store forwards to, so work done through it
		// changes this store's data.
		return dataStoreImpl;
	}
}
