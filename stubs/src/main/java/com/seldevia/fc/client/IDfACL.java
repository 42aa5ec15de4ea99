// Stands in for the outside repository client library (com.seldevia.fc): an access control list (dm_acl).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public interface IDfACL extends IDfPersistentObject {
    int DF_ACL_CLASS_TEMPLATE = 1;
    int DF_ACL_INSTANCE = 2;

    String getObjectName() throws DfException;
    void setObjectName(String name) throws DfException;
    String getDescription() throws DfException;
    void setDescription(String description) throws DfException;
    String getDomain() throws DfException;
    void setDomain(String domain) throws DfException;
    int getACLClass() throws DfException;
    void setACLClass(int aclClass) throws DfException;
    boolean isInternal() throws DfException;
    int getAccessorCount() throws DfException;
    String getAccessorName(int index) throws DfException;
    int getAccessorPermit(int index) throws DfException;
    int getAccessorXPermit(int index) throws DfException;
    String getAccessorXPermitNames(int index) throws DfException;
    boolean isGroup(int index) throws DfException;
    String getXPermitList() throws DfException;
    IDfList getPermissions() throws DfException;
    void grant(String accessorName, int accessorPermit, String extendedPermission) throws DfException;
    void revoke(String accessorName, String extendedPermission) throws DfException;
}
