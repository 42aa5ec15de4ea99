// Stands in for the outside repository client library (com.seldevia.fc): a group of users and groups (dm_group).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfGroup extends IDfPersistentObject {
    String getGroupName() throws DfException;
    String getGroupAddress() throws DfException;
    String getDescription() throws DfException;
    boolean isPrivate() throws DfException;
    boolean isGloballyManaged() throws DfException;
    void setGroupAdmin(String admin) throws DfException;
    IDfCollection getUsersNames() throws DfException;
    int getAllUsersNamesCount() throws DfException;
    String getAllUsersNames(int index) throws DfException;
}
