// Stands in for the outside repository client library (com.seldevia.fc): aspect attachment of a sysobject.
package com.seldevia.fc.client;

import com.seldevia.fc.client.aspect.IDfAspects;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public interface IDfSysObjectInternal extends IDfSysObject, IDfPersistentObjectInternal, IDfAspects {
    IDfList getAspects() throws DfException;
}
