// Stands in for the outside repository client library (com.seldevia.fc): a principal login failed.
package com.seldevia.fc.client;

public class DfPrincipalException extends DfServiceException {
    public DfPrincipalException() {
    }

    public DfPrincipalException(String message) {
        super(message);
    }

    public DfPrincipalException(String message, Throwable cause) {
        super(message, cause);
    }
}
