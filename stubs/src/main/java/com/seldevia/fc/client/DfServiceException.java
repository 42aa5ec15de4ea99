// Stands in for the outside repository client library (com.seldevia.fc): a failure of a session-manager service.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfServiceException extends DfException {
    public DfServiceException() {
    }

    public DfServiceException(String message) {
        super(message);
    }

    public DfServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
