// Stands in for the client library's operation framework: keeps the nodes, runs them one by one on execute() and
// records an error for each node that fails (the others still run).
package com.seldevia.operations.impl;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfList;
import com.seldevia.operations.IDfOperation;
import com.seldevia.operations.IDfOperationError;
import com.seldevia.operations.IDfOperationNode;

public abstract class DfOperation implements IDfOperation {
    private final DfList nodes = new DfList();
    private final DfList errors = new DfList();

    /** Makes the node for an added item, or returns null (the error recorded by {@link #error}). */
    protected abstract IDfOperationNode newNode(Object item) throws DfException;

    /** Does the node's work. */
    protected abstract void run(IDfOperationNode node) throws DfException;

    public IDfOperationNode add(Object item) throws DfException {
        IDfOperationNode node = newNode(item);
        if (node != null)
            nodes.append(node);
        return node;
    }

    public boolean execute() throws DfException {
        errors.removeAll();
        for (int i = 0; i < nodes.getCount(); i++) {
            try {
                run((IDfOperationNode) nodes.get(i));
            } catch (DfException e) {
                error(e);
            }
        }
        return errors.getCount() == 0;
    }

    public IDfList getNodes() throws DfException {
        return nodes;
    }

    public IDfList getErrors() throws DfException {
        return errors;
    }

    protected IDfOperationNode error(DfException e) {
        errors.append(new Error(e));
        return null;
    }

    private static final class Error implements IDfOperationError {
        private final DfException exception;

        Error(DfException exception) {
            this.exception = exception;
        }

        public String getMessage() {
            return exception.getMessage();
        }

        public DfException getException() {
            return exception;
        }
    }
}
