// Stands in for the outside repository client library (com.seldevia.fc): a workflow (dm_workflow); execute, restart and resume
// go to the workflow-agent stand-in (WorkflowAgent), which keeps the activity instances in r_act_* rows.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;

public class DfWorkflow extends DfPersistentObject implements IDfWorkflow {
    public String getObjectName() throws DfException { return getString("object_name"); }
    public void setObjectName(String objectName) throws DfException { setString("object_name", objectName); }
    public String getCreatorName() throws DfException { return getString("r_creator_name"); }
    public int getRuntimeState() throws DfException { return getInt("r_runtime_state"); }
    public String getSupervisorName() throws DfException { return getString("supervisor_name"); }
    public void setSupervisorName(String supervisorName) throws DfException { setString("supervisor_name", supervisorName); }
    public IDfId getProcessId() throws DfException { return getId("process_id"); }
    public void setProcessId(IDfId processId) throws DfException { setId("process_id", processId); }
    public IDfTime getStartDate() throws DfException { return getTime("r_start_date"); }
    public IDfId getParentId() throws DfException { return getId("parent_id"); }
    public void setParentId(IDfId parentId) throws DfException { setId("parent_id", parentId); }
    public String getParentActName() throws DfException { return getString("parent_act_name"); }
    public void setParentActName(String parentActName) throws DfException { setString("parent_act_name", parentActName); }
    public int getParentActSeqno() throws DfException { return getInt("parent_act_seqno"); }
    public void setParentActSeqno(int parentActSeqno) throws DfException { setInt("parent_act_seqno", parentActSeqno); }
    public String getCorrelationIdentifier() throws DfException { return getString("correlation_identifier"); }
    public int getActivityCount() throws DfException { return getValueCount("r_act_seqno"); }
    public int getNextSeqno() throws DfException { return getInt("r_next_seqno"); }
    public String getInstructions(int index) throws DfException { return getRepeatingString("instructions", index); }
    public int getActSeqno(int index) throws DfException { return getRepeatingInt("r_act_seqno", index); }
    public int getActState(int index) throws DfException { return getRepeatingInt("r_act_state", index); }
    public String getActName(int index) throws DfException { return getRepeatingString("r_act_name", index); }
    public IDfId getActDefId(int index) throws DfException { return getRepeatingId("r_act_def_id", index); }
    public IDfTime getPreTimer(int index) throws DfException { return getRepeatingTime("r_pre_timer", index); }
    public IDfTime getPostTimer(int index) throws DfException { return getRepeatingTime("r_post_timer", index); }

    public void execute() throws DfException {
        WorkflowAgent.execute(this);
    }

    /** Adds a package to the workflow before it runs; it goes to the start activities when the workflow is executed. */
    public IDfId addPackage(String initiateActivityName, String portName, String packageName, String packageType, String noteText,
            boolean notePersistent, IDfList components) throws DfException {
        if (isNew())
            save();
        DfPackage p = (DfPackage) getSession().newObject("dmi_package");
        p.setId("r_workflow_id", getObjectId());
        p.setInt("r_act_seqno", getRuntimeState() == 0 ? -1 : getInt("r_next_seqno") - 1);
        p.setString("r_port_name", portName);
        p.setString("r_package_name", packageName);
        p.setString("r_package_type", packageType);
        for (int i = 0; components != null && i < components.getCount(); i++)
            p.appendComponent(components.getId(i));
        if (noteText != null && noteText.length() > 0)
            p.appendNote(noteText, notePersistent);
        p.save();
        return p.getObjectId();
    }

    public void removePackage(String packageName, String packageType, String objectId) throws DfException {
        for (IDfId id : WorkflowAgent.ids(getSession(), "select r_object_id from dmi_package where r_workflow_id = '" + getObjectId().getId()
                + "' and r_package_name = '" + packageName.replace("'", "''") + "'"))
            getSession().getObject(id).destroy();
    }

    public IDfId queue(String supervisor, String eventType, int priority, boolean sendMail, IDfTime dueDate, String message) throws DfException {
        return WorkflowAgent.queue(this, this, supervisor, eventType, priority, sendMail, dueDate, message);
    }

    /** Sets a halted activity instance going again. */
    public void resume(int activitySeqNo) throws DfException {
        int row = findInt("r_act_seqno", activitySeqNo);
        if (row < 0 || getActState(row) != 3)
            throw new DfException("DM_WORKFLOW_E_NOT_HALTED: activity instance " + activitySeqNo + " is not halted");
        setRepeatingInt("r_act_state", row, 1);
        save();
    }

    /** Restarts a failed or halted activity instance: its unfinished work items become dormant again. */
    public void restart(int activitySeqNo) throws DfException {
        int row = findInt("r_act_seqno", activitySeqNo);
        if (row < 0 || getActState(row) < 3)
            throw new DfException("DM_WORKFLOW_E_NOT_FAILED: activity instance " + activitySeqNo + " is neither failed nor halted");
        for (IDfId id : WorkflowAgent.workitemsOf(getSession(), getObjectId(), activitySeqNo)) {
            IDfPersistentObject wi = getSession().getObject(id);
            if (wi.getInt("r_runtime_state") != 2) {
                wi.setInt("r_runtime_state", 0);
                wi.save();
            }
        }
        setRepeatingInt("r_act_state", row, 1);
        if (getRuntimeState() == 3)
            setInt("r_runtime_state", 1);
        save();
    }

    /** Restarts every failed or halted activity instance of the workflow. */
    public void restartAll() throws DfException {
        for (int i = 0; i < getActivityCount(); i++)
            if (getActState(i) >= 3)
                restart(getActSeqno(i));
    }
}
