// Stands in for the outside repository client library (com.seldevia.fc): aspect attachment of an object.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfPersistentObjectInternal extends IDfPersistentObject {
    IDfPersistentObject attachAspect(String aspectName) throws DfException;

    void detachAspect(String aspectName) throws DfException;
}
