// Stands in for the outside repository client library (com.seldevia.fc): no service is registered under a name.
package com.seldevia.fc.client;

public class DfServiceNotFoundException extends DfServiceException {
    public DfServiceNotFoundException() {
    }

    public DfServiceNotFoundException(String message) {
        super(message);
    }

    public DfServiceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
