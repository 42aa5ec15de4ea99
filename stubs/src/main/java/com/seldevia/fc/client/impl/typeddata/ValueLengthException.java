// Stands in for the outside repository client library (com.seldevia.fc): a string value longer than its attribute allows.
package com.seldevia.fc.client.impl.typeddata;

import com.seldevia.fc.common.DfException;

public class ValueLengthException extends DfException {
    public ValueLengthException(String message) {
        super(message);
    }
}
