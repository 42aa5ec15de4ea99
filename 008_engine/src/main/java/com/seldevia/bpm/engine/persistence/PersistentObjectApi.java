/*
 * Forwards every persistence operation for one key and value type to the PersistentObjectApiImpl
 * given at construction. Subclasses add typed queries while storage behaviour stays in the
 * implementation.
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

/** A generic class to manage the persistent objects. This
 *  acts as a facade for all persistent object related access
 *  in the Engine services.
 *  
 */
public class PersistentObjectApi<K, V extends DataObject<K,V>> {

    /**
     * Set once by the constructor and used by every method.
     */
    private PersistentObjectApiImpl<K,V> impl;

    public PersistentObjectApi(PersistentObjectApiImpl<K,V> impl) {
        this.impl = impl;
    }

    public V create(V object) throws ObjectAlreadyExistsException {
        return impl.create(object);
    }

    /**
     * selectForUpdate is passed through unchanged; a lock wait can end in LockTimeOutException.
     */
    public V load(K key, boolean selectForUpdate) throws ObjectNotFoundException, LockTimeOutException {
        return impl.load(key, selectForUpdate);
    }

    public void update(V object) throws ObjectNotFoundException, LockTimeOutException {
        impl.update(object);
    }

    /**
     * Differs from update only by calling the two-argument impl.update with true.
     */
    public void updateWithLock(V object) throws ObjectNotFoundException, LockTimeOutException {
        impl.update(object, true);
    }

    /**
     * Routes through delete(K), so an override of delete(K) in a subclass, such as the cascading
     * workflow delete, also applies when deleting by object.
     */
    public void delete(V object) throws PersistenceException {
        delete(object.getKey());
    }

    public void delete(K key) throws PersistenceException {
        impl.delete(key);
    }

    public Set<K> findAllKeys() {
        return impl.findAllKeys();
    }

    public Collection<V> findAllObjects() {
        return impl.findAllObjects();
    }

    public Set<K> findKeys(PersistentObjectQuery query) throws PersistenceException{
        return impl.findKeys(query);
    }

    public Collection<V> findObjects(PersistentObjectQuery query) throws PersistenceException {
        return impl.findObjects(query);
    }

    /**
     * Returns rows as lists of column values. Subclasses use it both for single-column selects and
     * for DELETE queries, whose rows they ignore.
     */
    public List<List<Object>> executeQuery(PersistentObjectQuery query) throws PersistenceException {
        return impl.executeQuery(query);
    }
}
