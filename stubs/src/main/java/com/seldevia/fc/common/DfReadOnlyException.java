// Stands in for the outside repository client library (com.seldevia.fc): a change of something that cannot be changed.
package com.seldevia.fc.common;

public class DfReadOnlyException extends DfException {
    public DfReadOnlyException(String message) {
        super(message);
    }
}
