package com.seldevia.bpm.engine.transaction;

/**
 * Enum for the status of the transaction at the end of the transaction
 */
public enum TransactionStatus {
    TX_COMMITTED,
    /**
     * Passed to afterCompletion so one listener can handle both outcomes.
     */
    TX_ROLLEDBACK;
}
