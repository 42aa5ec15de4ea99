// Stands in for the outside repository client library (com.seldevia.fc): a repository user (dm_user).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfUser extends IDfPersistentObject {
    String getUserName() throws DfException;
    String getUserAddress() throws DfException;
    int getUserXPrivileges() throws DfException;
    boolean isGroup() throws DfException;
    boolean isSuperUser() throws DfException;
}
