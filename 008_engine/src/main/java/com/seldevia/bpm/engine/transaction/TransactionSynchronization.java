package com.seldevia.bpm.engine.transaction;

/**
 * Interface to hook on to notifications of the various transaction events
 */
public interface TransactionSynchronization {
    /**
     * Specifies that this listener is of highest priority,
     * ie executed 1st
     */
    public static final int LISTENER_HIGH_PRIORITY = 1;

    /**
     * Specfies a low priority listener
     * ie executed last
     */
    public static final int LISTENER_LOW_PRIORITY = 2;

    /**
     * Called before the commit of a transaction
     */
    void beforeCommit();

    /**
     * Called after the commit or rollback of a transaction.
     * @param status status of transaction after completion
     */
    void afterCompletion(TransactionStatus status);
}
