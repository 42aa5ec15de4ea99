// Stands in for the outside repository client library (com.seldevia.fc): a process definition (dm_process): its activities,
// the links between them, performer rules, package schemas and definition state (0 draft, 1 validated, 2 installed).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfProcess extends IDfSysObject {
    void addActivity(String activityName, IDfId activityDefId, String activityType, int priority) throws DfException;
    void removeActivity(String activityName) throws DfException;
    int getActivityCount() throws DfException;
    String getActivityName(int index) throws DfException;
    IDfId getActivityDefId(int index) throws DfException;
    int getActivityType(int index) throws DfException;
    int getActivityPriority(int index) throws DfException;
    IDfId getActivityIdByName(String activityName) throws DfException;
    void addLink(String linkName, String srcActivity, String srcPort, String destActivity, String destPort) throws DfException;
    void removeLink(String linkName) throws DfException;
    int getProcessLinkCount() throws DfException;
    String getLinkName(int index) throws DfException;
    String getLinkSrcActivity(int index) throws DfException;
    String getLinkDestActivity(int index) throws DfException;
    int getActPerformerCount() throws DfException;
    void removeActPerformer(int index) throws DfException;
    IDfId getPerformerAliasId() throws DfException;
    void setPerformerAliasId(IDfId aliasSetId) throws DfException;
    IDfId getPackageSchemaId(String packageName) throws DfException;
    void setPackageSchemaId(String packageName, IDfId schemaId) throws DfException;
    String getPackageSchemaUri(String packageName) throws DfException;
    void setPackageSchemaUri(String packageName, String uri) throws DfException;
    void setPrivate(boolean privateProcess) throws DfException;
    int getDefinitionState() throws DfException;
    void validate() throws DfException;
    void validateProcessAndActivities() throws DfException;
    void install(boolean validateActivities, boolean resumeWorkflows) throws DfException;
    void invalidate() throws DfException;
    void uninstall() throws DfException;
    void destroyAllWorkflows() throws DfException;
    void setSystemName(String systemName) throws DfException;
    String getSystemName() throws DfException;
}
