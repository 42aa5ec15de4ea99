// Stands in for the outside repository client library (com.seldevia.fc): no business object is registered for a type.
package com.seldevia.fc.client;

public class DfDborNotFoundException extends DfServiceException {
    public DfDborNotFoundException() {
    }

    public DfDborNotFoundException(String message) {
        super(message);
    }

    public DfDborNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
