// Stands in for the outside repository client library (com.seldevia.fc): a login failed.
package com.seldevia.fc.client;

public class DfAuthenticationException extends DfServiceException {
    public DfAuthenticationException() {
    }

    public DfAuthenticationException(String message) {
        super(message);
    }

    public DfAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
