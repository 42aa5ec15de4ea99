// Stands in for the outside repository client library (com.seldevia.fc): an object is already linked to a folder.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfAlreadyLinkedException extends DfException {
    public DfAlreadyLinkedException() {
    }

    public DfAlreadyLinkedException(String message) {
        super(message);
    }

    public DfAlreadyLinkedException(String message, Throwable cause) {
        super(message, cause);
    }
}
