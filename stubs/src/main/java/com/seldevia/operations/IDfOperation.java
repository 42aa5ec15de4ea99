// Stands in for the client library's operations: a batch of nodes (added objects or files) that execute() runs one by
// one. A node that fails leaves an IDfOperationError in getErrors() and execute() returns false.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public interface IDfOperation {
    /** Adds an object or file; returns its node, or null (with an error) when it cannot be added. */
    IDfOperationNode add(Object item) throws DfException;

    boolean execute() throws DfException;

    /** The nodes, in the order added. */
    IDfList getNodes() throws DfException;

    /** The IDfOperationError of each failed node. */
    IDfList getErrors() throws DfException;
}
