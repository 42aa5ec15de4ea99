package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.DataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * In-memory store that keeps its own copies of objects, so that callers never share an instance
 * with the store, and adds per-thread pessimistic locks keyed on the object key.
 */
class PermanentDataStoreImpl<U, V extends DataObject<U, V>> extends AbstractDataStoreImpl<U, V>
{
    private long pessimisticLockTimeoutValue = 0;
    
    /**
     * Maps each thread to the keys it holds locked. A key is locked while it appears in any
     * thread's list.
     */
    private HashMap<Thread, List<U>> threadLockedKeysMap;
    
    PermanentDataStoreImpl()
    {
        pessimisticLockTimeoutValue = ProcessEngineRegistry.getInstance()
                .getProcessEngineConfiguration().getPessimisticLockTimeoutValue();
        
        threadLockedKeysMap = new HashMap<Thread, List<U>>();
    }
    
    @Override
    V find(U key) throws ObjectNotFoundException
    {
        //Permanent Store is actually acting as a pseudo database
        //In order to ensure that any objects loaded from the database are not modified by multiple threads,
        //we return clones of objects.
        //A database would regenerate an instance of the object using serialization/de-serialization
        //Cloneable is sufficient for a test bed in memory store
        V object = super.find(key);

        // The caller gets a copy, so changes it makes stay out of the store until update is
        // called.
        return object.cloneObject();//SERIALIZE
    }
    
    @Override
    void update(V object) throws ObjectNotFoundException
    {
        //Permanent Store is actually acting as a pseudo database
        //In order to ensure that stored objects are not modified by multiple threads,
        //we store clones of objects.
        //A database would regenerate an instance of the object using serialization/de-serialization
        //Cloneable is sufficient for a test bed in memory store
        V clonedObject = object.cloneObject();//SERIALIZE
        // The version is bumped on the stored copy only. The caller's instance keeps its old
        // version.
        clonedObject.updateVersion();
        super.update(clonedObject);
    }

    @Override
    void insert(V object) throws ObjectAlreadyExistsException
    {
        // A copy is stored so later changes to the caller's instance cannot reach the stored
        // state.
        V clonedObject = object.cloneObject();
        super.insert(clonedObject);
    }

    @Override
    void clearData()
    {
        throw new MethodNotImplementedError("clearData");
    }

    @Override
    void merge(Collection<V> objects)
    {
        throw new MethodNotImplementedError("PermanentDataStore.merge(Collection<V>");
    }

    @Override
    Collection<V> findAllObjects()
    {
        Collection<V> objects = super.findAllObjects();
        Collection<V> clonedObjects = new ArrayList<V>();

        for(V object : objects)
        {
            // Each object is copied, for the same reason as in find.
            clonedObjects.add(object.cloneObject());
        }

        return clonedObjects;
    }

    @Override
    V findWithLock(U key) throws ObjectNotFoundException, LockTimeOutException
    {
        // The object is read after the lock is taken, so the returned copy includes changes
        // made by the previous lock holder.
        lockObject(key);
        return find(key);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    void lockObject(U key) throws LockTimeOutException
    {
        Thread currentThread = Thread.currentThread();
        boolean timeExpired = false;
        
        // The lock map is the monitor, so waiters and releaseLocks meet whether they use the
        // same key instance or just an equal one.
        synchronized(threadLockedKeysMap)
        {
            long startTime = System.currentTimeMillis();
            Thread lockingThread = getLockingThread(key);
            
            // A thread that already holds the key passes straight through, so it may lock the same
            // key again. This adds a duplicate entry to its list.
            while(lockingThread != null && currentThread != lockingThread && !timeExpired)
            {
                try {
                    // A timeout of 0 makes wait block until notified. The elapsed check is then
                    // true at once, so the loop ends after the first wakeup.
                    threadLockedKeysMap.wait(pessimisticLockTimeoutValue);
                } catch (InterruptedException ignore) {
                    //ignore
                }
                // An interrupt or an early notify only re-checks the holder. Expiry is measured
                // from the first attempt, not from the last wait.
                if((System.currentTimeMillis()-startTime) >= pessimisticLockTimeoutValue)
                    timeExpired = true;
                lockingThread = getLockingThread(key);
            }
            
            // Reaching here with a free key means the lock is granted, even when the time has
            // already run out.
            if(lockingThread != null && currentThread != lockingThread && timeExpired)
            {
                throw new LockTimeOutException(key, lockingThread);
            }
            
            List<U> lockedKeysByCurrentThread = threadLockedKeysMap.get(currentThread);
            if(lockedKeysByCurrentThread == null)
            {
                lockedKeysByCurrentThread = new ArrayList<U>();
                threadLockedKeysMap.put(currentThread, lockedKeysByCurrentThread);
            }
            lockedKeysByCurrentThread.add(key);
        }
    }

    @Override
    void releaseLocks()
    {
        Thread currentThread = Thread.currentThread();
        
        synchronized(threadLockedKeysMap)
        {
            if(threadLockedKeysMap.containsKey(currentThread))
            {
                List<U> keysLockedByThisThread = threadLockedKeysMap.get(currentThread);
                Iterator<U> keyIterator = keysLockedByThisThread.iterator();
                U key;
                while(keyIterator.hasNext())
                {
                    key = keyIterator.next();
                    // The key leaves the list while the map monitor is held, so a woken waiter
                    // sees it free.
                    keyIterator.remove();
                }
                // The thread's entry is dropped once its list is empty, so the map does not grow with
                // finished threads.
                threadLockedKeysMap.remove(currentThread);
                // All waiters wake and re-check the key they wait for.
                threadLockedKeysMap.notifyAll();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Thread getLockingThread(U key)
    {
        // The whole map is scanned, so lookup cost grows with the number of threads holding locks.
        Set<Thread> threads = threadLockedKeysMap.keySet();
        Iterator<Thread> threadIterator = threads.iterator();
        List<U> keys;
        Thread thread;
        
        while(threadIterator.hasNext())
        {
            thread = threadIterator.next();
            keys = threadLockedKeysMap.get(thread);
            if(keys.contains(key))
                return thread;
        }
        
        return null;
    }
}
