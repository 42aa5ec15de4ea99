// Stands in for the outside repository client library (com.seldevia.fc): no identity is set for a repository.
package com.seldevia.fc.client;

public class DfIdentityException extends DfServiceException {
    public DfIdentityException() {
    }

    public DfIdentityException(String message) {
        super(message);
    }

    public DfIdentityException(String message, Throwable cause) {
        super(message, cause);
    }
}
