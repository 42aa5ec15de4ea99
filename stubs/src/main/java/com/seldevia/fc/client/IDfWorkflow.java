// Stands in for the outside repository client library (com.seldevia.fc): a workflow, the running instance of a process (dm_workflow).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;

public interface IDfWorkflow extends IDfPersistentObject {
    String getCreatorName() throws DfException;
    IDfId queue(String supervisor, String eventType, int priority, boolean sendMail, IDfTime dueDate, String message) throws DfException;
    int getRuntimeState() throws DfException;
    String getSupervisorName() throws DfException;
    IDfId getProcessId() throws DfException;
    IDfTime getStartDate() throws DfException;
    int getActSeqno(int index) throws DfException;
    int getActState(int index) throws DfException;
    String getActName(int index) throws DfException;
    IDfId getActDefId(int index) throws DfException;
    IDfTime getPostTimer(int index) throws DfException;
    IDfTime getPreTimer(int index) throws DfException;
    int getActivityCount() throws DfException;
    int getNextSeqno() throws DfException;
    String getInstructions(int index) throws DfException;
    void resume(int activitySeqNo) throws DfException;
    void restart(int activitySeqNo) throws DfException;
    String getCorrelationIdentifier() throws DfException;
    void execute() throws DfException;
    void removePackage(String packageName, String packageType, String objectId) throws DfException;
    String getObjectName() throws DfException;
    void setObjectName(String objectName) throws DfException;
    void setProcessId(IDfId processId) throws DfException;
    void setSupervisorName(String supervisorName) throws DfException;
    IDfId getParentId() throws DfException;
    void setParentId(IDfId parentId) throws DfException;
    String getParentActName() throws DfException;
    void setParentActName(String parentActName) throws DfException;
    int getParentActSeqno() throws DfException;
    void setParentActSeqno(int parentActSeqno) throws DfException;
    IDfId addPackage(String initiateActivityName, String portName, String packageName, String packageType, String noteText, boolean notePersistent, IDfList components) throws DfException;
}
