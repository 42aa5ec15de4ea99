// Stands in for the error an operation records for a node that failed.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;

public interface IDfOperationError {
    String getMessage() throws DfException;

    DfException getException() throws DfException;
}
