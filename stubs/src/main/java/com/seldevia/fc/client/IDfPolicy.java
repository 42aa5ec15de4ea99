// Stands in for the outside repository client library (com.seldevia.fc): a lifecycle (dm_policy).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfPolicy extends IDfSysObject {
    int appendState() throws DfException;
    void removeState(int index) throws DfException;
    void validate() throws DfException;
    void install(boolean force) throws DfException;
    void unInstall(boolean force) throws DfException;
}
