/*
 * Unchecked exception recording which operation was attempted outside a transaction.
 */
package com.seldevia.bpm.engine.transaction.exceptions;

public class OperationOutsideTransactionNotAllowed extends RuntimeException {

    private String operation;

    public OperationOutsideTransactionNotAllowed(String operation) {
        super(operation);
        // Kept separately so callers can read the operation without parsing the message text.
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
