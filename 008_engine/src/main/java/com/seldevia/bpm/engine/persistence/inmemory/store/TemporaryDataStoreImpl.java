/*
 * Holds the uncommitted changes of one unit of work on top of the plain in-memory store, and
 * records which keys were created and which were deleted within it. Deleting an object that
 * existed before only marks it, so find reports it missing while findDeletedObjects can still
 * return it. Deleting a newly created object removes it outright. Locking is not supported here.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.state.DataObject;

import java.util.HashSet;
import java.util.Set;

class TemporaryDataStoreImpl<U, V extends DataObject<U, V>> extends AbstractDataStoreImpl <U, V>
        implements TransactionalObjectState<U, V>
{
    private Set<U> newlyCreatedObjectKeys = new HashSet();
    private Set<U> deletedObjectKeys = new HashSet();

    public TemporaryDataStoreImpl()
    {

    }
    
    @Override
    public V find(U key) throws ObjectNotFoundException
    {
        // A key marked deleted is reported missing even though its object is still held
        // underneath.
        if(isObjectDeleted(key))
        {
            throw new ObjectNotFoundException(key);
        }
        return super.find(key);
    }
    
    @Override
    public void insertNew(V object) throws ObjectAlreadyExistsException
    {
        U key = object.getKey();
        // Reinserting a key deleted earlier replaces the old object and clears the mark. The key
        // is not recorded as newly created, so it still counts as an object that existed before.
        if(isObjectDeleted(key))
        {
            try {
                super.delete(key);
            }catch(ObjectNotFoundException ignore) { }
            deletedObjectKeys.remove(key);
            super.insert(object);
        }
        else
        {
            super.insert(object);
            newlyCreatedObjectKeys.add(key);
        }
    }
    
    public void delete(U key) throws ObjectNotFoundException
    {
        // Deleting twice, or deleting a key that fails contains, raises ObjectNotFoundException.
        if(!contains(key) || isObjectDeleted(key))
            throw new ObjectNotFoundException(key);
        if(isNewlyCreatedObject(key))
        {
            super.delete(key);
            newlyCreatedObjectKeys.remove(key);
        }
        else
            deletedObjectKeys.add(key);
    }
    
    public boolean isNewlyCreatedObject(U key)
    {
        return newlyCreatedObjectKeys.contains(key);
    }
    
    public boolean isObjectDeleted(U key)
    {
        return deletedObjectKeys.contains(key);
    }
    
    public Set<U> findDeletedObjectKeys()
    {
        return deletedObjectKeys;
    }

    public Set<V> findDeletedObjects()
    {
        Set<V> deletedObjects = new HashSet<V>();
        // Deleted objects are read through super.find, because find here rejects deleted keys.
        for(U deletedKey : deletedObjectKeys)
        {
            try {
                deletedObjects.add(super.find(deletedKey));
            }catch(ObjectNotFoundException ignore) { }
        }

        return deletedObjects;
    }

    @Override
    V findWithLock(U key) throws ObjectNotFoundException, LockTimeOutException
    {
        throw new MethodNotImplementedError("Objects cannot be locked in Temp Store");
    }

    @Override
    void lockObject(U key) throws LockTimeOutException
    {
        throw new MethodNotImplementedError("Objects cannot be locked in Temp Store");
    }

    @Override
    void releaseLocks()
    {
        throw new MethodNotImplementedError("Objects cannot be locked in Temp Store, therefore they cannot be released");
    }
}
