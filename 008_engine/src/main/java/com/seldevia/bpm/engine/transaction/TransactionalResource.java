package com.seldevia.bpm.engine.transaction;

import com.seldevia.bpm.engine.transaction.exceptions.TransactionBeginException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionCommitException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionPrepareException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;

/**
 * Represents an individual transactional resource for example a docbase session
 */
public interface TransactionalResource<U> {
    /**
     * Has to be implemented by the transactional resource to initiate an resource specific operations
     * when you call {@link GlobalTransaction#beginTx()}
     * @throws TransactionBeginException
     */
    void begin() throws TransactionBeginException;
    
    /**
     * Has to be implemented by the transactional resource to execute resource specific operations before
     * execution of actual commit. These operations will get rolled back during a rollback
     * @throws TransactionPrepareException
     */
    void prepare() throws TransactionPrepareException;

    /**
     * Has to be implemented by the transactional resource to execute resource specific operations during the actual commit.
     * These are the committed changes.{you have to make sure that these don't get rolled back once made.}
     * It also needs to implement any undo if the commit happens to be unsuccessful.
     * @throws TransactionCommitException
     */
    void commit() throws TransactionCommitException;

    /**
     * Has to be implemented by the transactional resource to execute resource specific operation during a rollback.
     * @throws TransactionRollbackException
     */
    void rollback() throws TransactionRollbackException;
    
    /**
     * getter for the resource
     *
     * @return the underlying resource
     */
    U getResource();

}
