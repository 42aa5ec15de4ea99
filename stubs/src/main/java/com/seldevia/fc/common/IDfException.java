// Stands in for the outside repository client library (com.seldevia.fc): the client exception contract.
package com.seldevia.fc.common;

public interface IDfException {
    String getMessage();

    String getMessageId();
}
