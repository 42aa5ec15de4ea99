// Stands in for the outside repository client library (com.seldevia.fc): a stored object.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

public interface IDfPersistentObject extends IDfTypedObject {
    boolean isDeleted() throws DfException;
    boolean isDirty() throws DfException;
    boolean isNew() throws DfException;
    boolean isReplica() throws DfException;
    IDfType getType() throws DfException;
    boolean isInstanceOf(String typeName) throws DfException;
    int getVStamp() throws DfException;
    IDfValidator getValidator() throws DfException;
    boolean fetch(String typeNameIgnored) throws DfException;
    boolean fetchWithCaching(String currencyCheckValue, boolean usePersistentCache, boolean useSharedCache) throws DfException;
    void save() throws DfException;
    void revert() throws DfException;
    void destroy() throws DfException;
    void lock() throws DfException;
    void lockEx(boolean validateStamp) throws DfException;
    void signoff(String user, String os_password, String reason) throws DfException;
    IDfRelation addChildRelative(String relationTypeName, IDfId childId, String childLabel, boolean isPermanent, String description) throws DfException;
    IDfRelation addParentRelative(String relationTypeName, IDfId parentId, String childLabel, boolean isPermanent, String description) throws DfException;
    IDfCollection getChildRelatives(String relationTypeName) throws DfException;
    IDfCollection getParentRelatives(String relationTypeName) throws DfException;
    void removeChildRelative(String relationTypeName, IDfId childId, String childLabel) throws DfException;
    void removeParentRelative(String relationTypeName, IDfId parentId, String childLabel) throws DfException;
    String apiGet(String cmd, String args) throws DfException;
    boolean apiSet(String cmd, String args, String value) throws DfException;
    boolean apiExec(String cmd, String args) throws DfException;
    IDfList getAttrAssistance(String attrName) throws DfException;
    IDfList getAttrAssistanceWithValues(String attrName, IDfList depAttrNameList, IDfList depAttrValueListList) throws DfException;
    IDfList getAttrAsstDependencies(String attrName) throws DfException;
    String getWidgetType(int environment, String attrName) throws DfException;
    void validateAllRules(int stopAfterNumOfErrors) throws DfException;
    void validateAttrRules(String attrName, int stopAfterNumOfErrors) throws DfException;
    void validateAttrRulesWithValue(String attrName, String value, int stopAfterNumOfErrors) throws DfException;
    void validateAttrRulesWithValues(String attrName, IDfList valueList, int stopAfterNumOfErrors) throws DfException;
    void validateObjRules(int stopAfterNumOfErrors) throws DfException;
    void validateObjRulesWithValues(IDfList attrNameList, IDfList valueListList, int stopAfterNumOfErrors) throws DfException;
    void setPartition(int partition) throws DfException;
    int getPartition() throws DfException;
    void registerEvent(String message, String event, int priority, boolean sendMail) throws DfException;
    void unRegisterEvent(String event) throws DfException;
    void unRegisterEventEx(String event, String userName) throws DfException;
}
