/*
 * Transactional resource that holds one transaction's temporary data stores, inherited from
 * TemporaryDataStoreContainer, and applies them to a permanent data source chosen at construction.
 * prepare asks that source to validate the pending changes and commit writes them; after a
 * successful commit, and on rollback, all locks are released and the temporary data is cleared so
 * the instance can serve the next transaction. begin does nothing.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionBeginException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionCommitException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionPrepareException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;

public class InMemoryTransactionalDataSource extends TemporaryDataStoreContainer implements TransactionalResource<InMemoryTransactionalDataSource> {

    private PermanentDataSource permanentDataSource;

    public InMemoryTransactionalDataSource(PermanentDataSourceTypes permanentDataStoreType) {
        // Resolved once here, so with HTTP_SESSION this resource stays bound to the session of the
        // request current at construction, or to null when there was none.
        this.permanentDataSource = getPermanentDataStore(permanentDataStoreType);
    }

    public void begin() throws TransactionBeginException {
        // no-op
    }

    public void prepare() throws TransactionPrepareException {
        try {
            permanentDataSource.canPersist(this);
        } catch (Exception e) {
            // Any failure of the validation, including a version conflict, is wrapped so the
            // transaction manager sees a prepare failure.
            throw new TransactionPrepareException(e.toString(), e);
        }
    }

    public void commit() throws TransactionCommitException {
        try {
            permanentDataSource.persist(this);
        } catch (Exception e) {
            // When persist throws, the exception is wrapped and rethrown before the lock release
            // and clearing below are reached.
            throw new TransactionCommitException(e);
        }
        // All objects are persisted, so the locks are released and the temporary data is cleared.
        permanentDataSource.releaseAllLocks();
        clearData();
    }

    /**
     * Nothing has been written to the permanent data source yet, so the locks are released and the temporary data is
     * cleared.
     */
    public void rollback() throws TransactionRollbackException {
        permanentDataSource.releaseAllLocks();
        clearData();
    }

    public InMemoryTransactionalDataSource getResource() {
        return this;
    }

    private PermanentDataSource getPermanentDataStore(PermanentDataSourceTypes permanentDataStoreType) {
        return PermanentDataSourceFactory.getPermanentDataSource(permanentDataStoreType);
    }
}
