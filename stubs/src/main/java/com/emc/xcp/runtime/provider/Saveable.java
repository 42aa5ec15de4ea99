// Stands in for the outside xCP model and runtime library (com.emc): a data provider that takes new values and writes them back.
package com.emc.xcp.runtime.provider;

import com.seldevia.fc.common.DfException;

public interface Saveable {
    /** Keeps a new value for a dotted data path, written by saveChanges(). */
    void setData(String path, Object value);

    void saveChanges() throws DfException;
}
