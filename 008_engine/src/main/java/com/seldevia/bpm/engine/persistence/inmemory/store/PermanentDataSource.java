/*
 * Holds the committed stores in one PermanentDataStoreContainer and applies a transaction's
 * temporary stores to them in two steps. canPersist validates the workflow entries, then the
 * workitem entries: a new object must not yet exist, and any other object must still exist with
 * the same version. Generic failures are turned into workflow- or workitem-specific exceptions.
 * persist then deletes, inserts or updates each entry in the workflow, workitem and timer-state
 * stores; the timer-state store is written but not checked by canPersist. Both steps are
 * synchronized on the instance, so two transactions cannot run either step against the same data
 * source at the same time.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectDeletedByOtherUserException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectModifiedByOtherUserException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkflowAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkflowModifiedByOtherUserException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkflowNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkitemAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkitemModifiedByOtherUserException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkitemNotFoundException;
import com.seldevia.bpm.engine.state.DataObject;

/**
 * Instances are obtained through PermanentDataSourceFactory, which decides whether one instance is
 * shared or kept per session.
 */
class PermanentDataSource {

    /**
     * The data stores holding the committed state.
     */
    private PermanentDataStoreContainer dataStoreContainer = null;

    public PermanentDataSource() {
        // Each instance owns its own container, so separate instances hold entirely separate
        // committed data.
        dataStoreContainer = new PermanentDataStoreContainer();
    }

    /**
     * Returns the persistent data store containers.
     */
    public PermanentDataStoreContainer getDataStoreContainer() {
        return dataStoreContainer;
    }

    /**
     * Checks if temporary data store can be persisted in the permanent data store.
     */
    protected synchronized void canPersist(TemporaryDataStoreContainer tmpDataStoreCntnr) throws WorkitemModifiedByOtherUserException,
            WorkitemAlreadyExistsException, WorkitemNotFoundException, WorkflowModifiedByOtherUserException,
            WorkflowAlreadyExistsException, WorkflowNotFoundException {
        try {
            // Workflows are checked first; the first failure stops the check, so workitems are not
            // examined after a workflow conflict.
            checkIfPermStoreCanBeUpdated(tmpDataStoreCntnr.getWorkflowDataStore(), dataStoreContainer.getWorkflowDataStore());
        } catch (ObjectNotFoundException e) {
            // Not-found is reported by object key, the other conflicts by object id.
            throw new WorkflowNotFoundException(e.getObjectKey().toString());
        } catch (ObjectAlreadyExistsException e) {
            throw new WorkflowAlreadyExistsException(e.getObjectId().toString());
        } catch (ObjectModifiedByOtherUserException e) {
            throw new WorkflowModifiedByOtherUserException(e.getObjectId().toString());
        } catch (ObjectDeletedByOtherUserException e) {
            // An object deleted by another transaction is reported in the same way as one that
            // another transaction modified.
            throw new WorkflowModifiedByOtherUserException(e.getObjectId().toString());
        }
        try {
            checkIfPermStoreCanBeUpdated(tmpDataStoreCntnr.getWorkitemDataStore(), dataStoreContainer.getWorkitemDataStore());
        } catch (ObjectNotFoundException e) {
            throw new WorkitemNotFoundException(e.getObjectKey().toString());
        } catch (ObjectAlreadyExistsException e) {
            throw new WorkitemAlreadyExistsException(e.getObjectId().toString());
        } catch (ObjectModifiedByOtherUserException e) {
            throw new WorkitemModifiedByOtherUserException(e.getObjectId().toString());
        } catch (ObjectDeletedByOtherUserException e) {
            throw new WorkitemModifiedByOtherUserException(e.getObjectId().toString());
        }
    }

    /**
     * Persists temporary data store in the permanent data store.
     */
    protected synchronized void persist(TemporaryDataStoreContainer tmpDataStoreCntnr) throws WorkitemModifiedByOtherUserException,
            WorkflowModifiedByOtherUserException, WorkitemNotFoundException, ObjectNotFoundException, ObjectAlreadyExistsException {
        // Stores are written in the order workflow, workitem, timer state; an exception in a later
        // store leaves the earlier ones already written.
        updatePermStore(tmpDataStoreCntnr.getWorkflowDataStore(), dataStoreContainer.getWorkflowDataStore());
        updatePermStore(tmpDataStoreCntnr.getWorkitemDataStore(), dataStoreContainer.getWorkitemDataStore());
        updatePermStore(tmpDataStoreCntnr.getTimerStateDataStore(), dataStoreContainer.getTimerStateDataStore());
    }

    /**
     * checks if the permanent Data Store can be updated. A new object must not exist yet; any other object must still
     * exist with the same version.
     */
    private <U, V extends DataObject<U, V>> void checkIfPermStoreCanBeUpdated(DataStore<U, V> temporaryDataStore, DataStore<U, V> permDataStore)
            throws ObjectAlreadyExistsException, ObjectModifiedByOtherUserException, ObjectNotFoundException, ObjectDeletedByOtherUserException {
        for (V txDataObject : temporaryDataStore.findAllObjects()) {
            U txDataKey = txDataObject.getKey();
            @SuppressWarnings("unchecked")
            TemporaryDataStoreImpl<U, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<U, V>) temporaryDataStore.getDataStoreImpl();
            // When two transactions create the same key, the first to persist wins and the second
            // fails here at prepare.
            if (tmpDataStoreImpl.isNewlyCreatedObject(txDataKey)) {
                /**
                 * If Object is new and exist in perm data store then it is already created
                 */
                if (permDataStore.contains(txDataKey)) {
                    throw new ObjectAlreadyExistsException(txDataObject);
                }
            }
            else {
                /**
                 * If Object has a different version then it has been modified by other user
                 */
                DataObject<U, V> permDataObject;
                try {
                    permDataObject = permDataStore.find(txDataKey);
                } catch (ObjectNotFoundException e) {
                    // A changed object whose committed entry has vanished was deleted by another
                    // transaction.
                    throw new ObjectDeletedByOtherUserException(txDataObject);
                }

                // E.g. a transaction copy at version 3 against a committed version 4 means another
                // transaction committed in between, and the change is rejected.
                if (txDataObject.getVersion() != permDataObject.getVersion()) {
                    throw new ObjectModifiedByOtherUserException(txDataObject);
                }
            }
        }
    }

    /**
     * updates or deletes or inserts into the permanent data store.
     */
    private <U, V extends DataObject<U, V>> void updatePermStore(DataStore<U, V> temporaryDataStore, DataStore<U, V> permDataStore)
            throws ObjectNotFoundException, ObjectAlreadyExistsException {
        for (V txDataObject : temporaryDataStore.findAllObjects()) {
            @SuppressWarnings("unchecked")
            TemporaryDataStoreImpl<U, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<U, V>) temporaryDataStore.getDataStoreImpl();
            U txDataKey = txDataObject.getKey();
            // The deleted check comes before the new check, so an object both created and deleted
            // in one transaction is passed to the permanent store's delete.
            if (tmpDataStoreImpl.isObjectDeleted(txDataKey)) {
                permDataStore.delete(txDataKey);
            }
            else if (tmpDataStoreImpl.isNewlyCreatedObject(txDataKey)) {
                permDataStore.insert(txDataObject);
            }
            else {
                // The committed entry is replaced by the transaction's copy.
                permDataStore.update(txDataObject);
            }
        }
    }

    /**
     * Releases all locks held on the permanent data stores.
     */
    public void releaseAllLocks() {
        // Releases the locks of the stores in this source's single container.
        dataStoreContainer.releaseLocks();
    }

}
