// Stands in for the outside repository client library (com.seldevia.fc): an enumeration that may fail with a DfException.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfEnumeration {
    boolean hasMoreElements() throws DfException;

    Object nextElement() throws DfException;
}
