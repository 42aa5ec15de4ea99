/*
 * Unchecked wrapper that carries an identity lookup failure as its cause.
 */
package com.seldevia.bpm.engine.identity;

public class IdentityServiceException extends RuntimeException {

    public IdentityServiceException(Throwable cause) {
        super(cause);
    }
}
