// Stands in for the outside repository client library (com.seldevia.fc): the unchecked client exception.
package com.seldevia.fc.common;

public class DfRuntimeException extends RuntimeException {
    public DfRuntimeException() {
    }

    public DfRuntimeException(String message) {
        super(message);
    }

    public DfRuntimeException(Throwable cause) {
        super(cause);
    }

    public DfRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
