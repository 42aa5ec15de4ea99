/*
 * Exception raised when a performer cannot be resolved; the message and root cause are kept in its
 * own fields rather than handed to the Exception superclass.
 */
package com.seldevia.bpm.engine.model.exceptions;

public class PerformerCouldNotBeResolvedException extends Exception {

    private String message;
    private Exception rootCause;

    public PerformerCouldNotBeResolvedException(String message,
                                                Exception rootCause) {
        this.message = message;
        this.rootCause = rootCause;
    }

    /**
     * Overridden so the stored message is returned instead of the superclass's.
     */
    public String getMessage() {
        return message;
    }

    public Exception getRootCause() {
        return rootCause;
    }
}
