package com.seldevia.bpm.engine.transaction;

import com.seldevia.bpm.engine.transaction.exceptions.TransactionBeginException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;

/**
 * Represents a global transaction
 */
public interface GlobalTransaction {

    /**
     * Gets the transaction Id
     */
    String getTransactionId();

    /**
     * Begins the global transaction. Has to be called manually to initialize the group of transactional resources
     * @throws com.seldevia.bpm.engine.transaction.exceptions.TransactionBeginException when it is unable to
     * begin the global transaction
     */
    void beginTx() throws TransactionBeginException;

    /**
     * Commits the global transaction.
     */
    void commitTx() throws TransactionException;

    /**
     * Rollsback the global transaction.
     * @throws TransactionRollbackException
     */
    void rollbackTx() throws TransactionRollbackException;

    /**
     * Adds a transactional resource to the transaction context.
     * @param name Name of the transactional resource to be registered with the transaction
     * @param resource Transactional resource to be added to the transaction
     */
    void addTransactionalResource(TransactionalResourceNames name, TransactionalResource resource);

    /**
     * Gets a registered transactional resource.
     * @param name Name of the resource to be fetched
     * @return returns the transactional resource
     */
    TransactionalResource getTransactionalResource(TransactionalResourceNames name);

    /**
     * Adds a synchronization listener to the transaction. This is called at the end of a transaction. Useful for
     * adding non transactional tasks to be executed during or after a transaction
     * @param listener  transaction synchronization listener to be registered
     */
    void addTransactionSynchronizationListener(TransactionSynchronization listener);

    /**
     * Adds a synchronization listener to the transaction. This is called at the end of a transaction. Useful for
     * adding non transactional tasks to be executed during or after a transaction
     * @param listener  transaction synchronization listener to be registered
     * @param priority priority of listener to be registered in case of a list of listeners. Possible values
     * are {@link TransactionSynchronization#LISTENER_HIGH_PRIORITY} and {@link TransactionSynchronization#LISTENER_LOW_PRIORITY}
     * High priority listeners are executed first followed by low priority listeners
     */
    void addTransactionSynchronizationListener(TransactionSynchronization listener, int priority);

}
