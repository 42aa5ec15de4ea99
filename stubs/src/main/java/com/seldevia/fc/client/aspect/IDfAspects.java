// Stands in for the outside repository client library (com.seldevia.fc): the aspects attached to an object.
package com.seldevia.fc.client.aspect;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public interface IDfAspects {
    IDfList getAspects() throws DfException;

    /** Attaches the named aspect; the callback (may be null) is not called by the stand-in. */
    void attachAspect(String aspectName, Object callback) throws DfException;
}
