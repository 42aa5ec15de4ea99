// Stands in for the outside repository client library (com.seldevia.fc): a work item (dmi_workitem); acquire, complete, delegate,
// pause and resume change its r_runtime_state (0 dormant, 1 acquired, 2 finished, 3 paused) through the workflow-agent stand-in.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DfWorkitem extends DfPersistentObject implements IDfWorkitem {
    public IDfId getWorkflowId() throws DfException { return getId("r_workflow_id"); }
    public int getActSeqno() throws DfException { return getInt("r_act_seqno"); }
    public IDfId getActDefId() throws DfException { return getId("r_act_def_id"); }
    public String getPerformerName() throws DfException { return getString("r_performer_name"); }
    public IDfTime getCreationDate() throws DfException { return getTime("r_creation_date"); }
    public IDfTime getDueDate() throws DfException { return getTime("r_due_date"); }
    public int getPriority() throws DfException { return getInt("r_priority"); }
    public void setPriority(int newPriority) throws DfException { setInt("r_priority", newPriority); }
    public IDfId getAutoMethodId() throws DfException { return getId("r_auto_method_id"); }
    public boolean isExecLaunch() throws DfException { return getBoolean("r_exec_launch"); }
    public boolean isExecTimeOut() throws DfException { return getBoolean("r_exec_time_out"); }
    public String getExecOsError() throws DfException { return getString("r_exec_os_error"); }
    public String getOutputPort(int valueIndex) throws DfException { return getRepeatingString("r_output_port", valueIndex); }
    public int getOutputPortCount() throws DfException { return getValueCount("r_output_port"); }
    public String getExtendedPerformer(int valueIndex) throws DfException { return getRepeatingString("r_ext_performer", valueIndex); }
    public int getExtendedPerformerCount() throws DfException { return getValueCount("r_ext_performer"); }
    public int getRuntimeState() throws DfException { return getInt("r_runtime_state"); }
    public IDfId getQueueItemId() throws DfException { return getId("r_queue_item_id"); }
    public boolean isSignOffRequired() throws DfException { return getBoolean("r_sign_off_req"); }
    public IDfTime getLaunchTimeout() throws DfException { return getTime("r_launch_timeout"); }
    public int getSkillLevel() throws DfException { return getInt("r_skill_level"); }
    public int getExecRetriedCount() throws DfException { return getInt("r_exec_retried_count"); }
    public IDfId getTargetTaskId() throws DfException { return getId("r_target_task_id"); }
    public int getReturnValue() throws DfException { return getInt("return_value"); }
    public IDfId getExecResultId() throws DfException { return getId("r_exec_result_id"); }
    public int getUserTime() throws DfException { return getInt("user_time"); }
    public double getUserCost() throws DfException { return getDouble("user_cost"); }

    public IDfActivity getActivity() throws DfException {
        return (IDfActivity) getSession().getObject(getActDefId());
    }

    public boolean isDelegatable() throws DfException {
        return (getActivity().getPerformerFlag() & 1) != 0;
    }

    public boolean isRepeatable() throws DfException {
        return getActivity().isRepeatableInvoke();
    }

    public boolean isManualTransition() throws DfException {
        return getActivity().getTransitionType() == 1;
    }

    public boolean isManualExecution() throws DfException {
        return getActivity().getExecType() == 0;
    }

    private void state(int from, int to, String what) throws DfException {
        if (from >= 0 && getRuntimeState() != from)
            throw new DfException("DM_WORKITEM_E_BAD_STATE: work item " + getObjectId() + " cannot be " + what + " in state " + getRuntimeState());
        setInt("r_runtime_state", to);
        save();
    }

    public void acquire() throws DfException {
        state(0, 1, "acquired");
    }

    public void pause() throws DfException {
        if (getRuntimeState() > 1)
            throw new DfException("DM_WORKITEM_E_BAD_STATE: work item " + getObjectId() + " cannot be paused in state " + getRuntimeState());
        setInt("i_paused_state", getRuntimeState());
        state(-1, 3, "paused");
    }

    public void resume() throws DfException {
        state(3, getInt("i_paused_state"), "resumed");
    }

    public void complete() throws DfException {
        WorkflowAgent.complete(this);
    }

    public void completeEx(int aReturnValue, String aExecOSError, IDfId aExecResultId) throws DfException {
        completeEx2(aReturnValue, aExecOSError, aExecResultId, 0, 0.0);
    }

    public void completeEx2(int aReturnValue, String aExecOSError, IDfId aExecResultId, int aUserTime, double aUserCost) throws DfException {
        setInt("return_value", aReturnValue);
        setString("r_exec_os_error", aExecOSError == null ? "" : aExecOSError);
        setId("r_exec_result_id", aExecResultId == null ? DfId.DF_NULLID : aExecResultId);
        setInt("user_time", aUserTime);
        setDouble("user_cost", aUserCost);
        complete();
    }

    /** Hands the work item to another user or group: it becomes dormant in their inbox. */
    public void delegateTask(String aUserName) throws DfException {
        if (getRuntimeState() > 1)
            throw new DfException("DM_WORKITEM_E_BAD_STATE: work item " + getObjectId() + " cannot be delegated in state " + getRuntimeState());
        aUserName = DfUtil.fromQuotedString(aUserName); // the server takes a user name plain or quoted
        setString("r_performer_name", aUserName);
        setInt("r_runtime_state", 0);
        IDfId q = getQueueItemId();
        if (q != null && !q.isNull()) {
            IDfPersistentObject item = getSession().getObject(q);
            item.setString("name", aUserName);
            item.setString("sent_by", getSession().getLoginUserName());
            item.save();
        }
        save();
    }

    /** Makes a copy of this work item, dormant, for each user in the list. */
    public void repeat(IDfList list) throws DfException {
        IDfWorkflow wf = (IDfWorkflow) getSession().getObject(getWorkflowId());
        IDfProcess process = (IDfProcess) getSession().getObject(wf.getProcessId());
        for (int i = 0; i < list.getCount(); i++)
            WorkflowAgent.newWorkitem(wf, process, getActivity(), getActSeqno(), list.getString(i));
    }

    public void setOutput(IDfList list) throws DfException {
        removeAll("r_output_port");
        for (int i = 0; i < list.getCount(); i++)
            appendString("r_output_port", list.getString(i));
    }

    private IDfProcess process() throws DfException {
        IDfWorkflow wf = (IDfWorkflow) getSession().getObject(getWorkflowId());
        return (IDfProcess) getSession().getObject(wf.getProcessId());
    }

    /** Chooses the output ports whose links lead to the named activities. */
    public void setOutputByActivities(IDfList aList) throws DfException {
        IDfProcess process = process();
        String name = getActivity().getObjectName();
        removeAll("r_output_port");
        for (int i = 0; i < process.getProcessLinkCount(); i++)
            if (name.equals(process.getLinkSrcActivity(i)) && aList.findString(process.getLinkDestActivity(i)) >= 0)
                appendString("r_output_port", process.getRepeatingString("r_link_src_port", i));
    }

    private IDfList linked(boolean next, Boolean revert) throws DfException {
        IDfProcess process = process();
        IDfActivity activity = getActivity();
        String name = activity.getObjectName();
        IDfList names = new DfList();
        for (int i = 0; i < process.getProcessLinkCount(); i++) {
            String from = next ? process.getLinkSrcActivity(i) : process.getLinkDestActivity(i);
            String to = next ? process.getLinkDestActivity(i) : process.getLinkSrcActivity(i);
            if (name.equals(from) && names.findString(to) < 0
                    && (revert == null || revert == WorkflowAgent.isRevertPort(activity, process.getRepeatingString("r_link_src_port", i))))
                names.appendString(to);
        }
        return names;
    }

    public IDfList getNextActivityNames() throws DfException { return linked(true, null); }
    public IDfList getPreviousActivityNames() throws DfException { return linked(false, null); }
    public IDfList getForwardActivities() throws DfException { return linked(true, Boolean.FALSE); }
    public IDfList getRejectActivities() throws DfException { return linked(true, Boolean.TRUE); }

    /** Gives the named activity of this workflow its performers (users or groups), used when its work items are made. */
    public void setPerformers(String actName, IDfList userGroupList) throws DfException {
        IDfPersistentObject wf = getSession().getObject(getWorkflowId());
        for (int i = wf.getValueCount("r_perf_act_name") - 1; i >= 0; i--)
            if (actName.equals(wf.getRepeatingString("r_perf_act_name", i))) {
                wf.remove("r_perf_act_name", i);
                wf.remove("r_performer_name", i);
            }
        for (int i = 0; i < userGroupList.getCount(); i++) {
            wf.appendString("r_perf_act_name", actName);
            wf.appendString("r_performer_name", userGroupList.getString(i));
        }
        wf.save();
    }

    // ---- packages

    private String packageQuery(String attrs, boolean all) throws DfException {
        return "select r_object_id, r_package_name, r_package_type, r_port_name, r_package_flag, r_component_id"
                + (attrs == null || attrs.trim().length() == 0 ? "" : ", " + attrs) + " from dmi_package where r_workflow_id = "
                + DfUtil.toQuotedString(getWorkflowId().getId()) + (all ? "" : " and r_act_seqno = " + getActSeqno());
    }

    public IDfCollection getPackages(String aDesiredProperties) throws DfException {
        return new DfQuery(packageQuery(aDesiredProperties, false)).execute(getSession(), IDfQuery.DF_READ_QUERY);
    }

    public IDfCollection getAllPackages(String aDesiredProperties) throws DfException {
        return new DfQuery(packageQuery(aDesiredProperties, true)).execute(getSession(), IDfQuery.DF_READ_QUERY);
    }

    /** The second argument is the package type (as every caller passes it). */
    public IDfId addPackage(String aPackageName, String aPortName, IDfList aComponentIdList) throws DfException {
        return newPackage(aPackageName, aPortName, null, aComponentIdList, null, 0);
    }

    public IDfId addPackage(String packageName, String packageType, IDfList componentIds, IDfList notes) throws DfException {
        return newPackage(packageName, packageType, null, componentIds, notes, 0);
    }

    public IDfId addPackageEx(String packageName, String packageType, IDfList componentIds, int level) throws DfException {
        return newPackage(packageName, packageType, null, componentIds, null, level);
    }

    public IDfId addPackageEx(String packageName, String packageType, IDfList componentIds, IDfList notes, int level) throws DfException {
        return newPackage(packageName, packageType, null, componentIds, notes, level);
    }

    private IDfId newPackage(String name, String type, String port, IDfList components, IDfList notes, int level) throws DfException {
        DfPackage p = (DfPackage) getSession().newObject("dmi_package");
        p.setId("r_workflow_id", getWorkflowId());
        p.setInt("r_act_seqno", getActSeqno());
        p.setString("r_package_name", name);
        if (type != null)
            p.setString("r_package_type", type);
        if (port != null)
            p.setString("r_port_name", port);
        p.setInt("r_skill_level", level);
        for (int i = 0; components != null && i < components.getCount(); i++)
            p.appendComponent(components.getId(i));
        for (int i = 0; notes != null && i < notes.getCount(); i++)
            p.appendNote(notes.getString(i), false);
        p.save();
        return p.getObjectId();
    }

    public IDfPackage getPackage(IDfId aComponentId) throws DfException {
        for (IDfId id : WorkflowAgent.packagesOf(getSession(), getWorkflowId(), getActSeqno())) {
            IDfPackage p = (IDfPackage) getSession().getObject(id);
            if (p.findId("r_component_id", aComponentId) >= 0)
                return p;
        }
        return null;
    }

    public void removePackage(String aPackageName) throws DfException {
        IDfPersistentObject p = WorkflowAgent.findPackage(getSession(), getWorkflowId(), getActSeqno(), aPackageName);
        if (p == null)
            throw new DfException("DM_WORKITEM_E_NO_PACKAGE: no package " + aPackageName);
        p.destroy();
    }

    public void setPackageSkillLevel(String packageName, int level) throws DfException {
        IDfPersistentObject p = WorkflowAgent.findPackage(getSession(), getWorkflowId(), getActSeqno(), packageName);
        if (p == null)
            throw new DfException("DM_WORKITEM_E_NO_PACKAGE: no package " + packageName);
        p.setInt("r_skill_level", level);
        p.save();
    }

    /** The packages the activity declares on its output ports that this work item does not hold (column r_package_name). */
    public IDfCollection getMissingOutputPackages() throws DfException {
        IDfActivity activity = getActivity();
        List<List<ArrayList<Object>>> rows = new ArrayList<List<ArrayList<Object>>>();
        for (int i = 0; i < activity.getPackageCount(); i++) {
            String name = activity.getPackageName(i);
            if (name.length() > 0 && WorkflowAgent.findPackage(getSession(), getWorkflowId(), getActSeqno(), name) == null)
                rows.add(Arrays.asList(new ArrayList<Object>(Arrays.asList((Object) name))));
        }
        return new DfCollection(getSession(), Arrays.asList(new AttrDef("r_package_name", 2, false, 0)), rows);
    }

    // ---- attachments and queue

    public IDfId addAttachment(String attachmentName, IDfId componentId) throws DfException {
        IDfPersistentObject a = getSession().newObject("dmi_wf_attachment");
        a.setId("r_workflow_id", getWorkflowId());
        a.setString("r_component_name", attachmentName);
        a.setId("r_component_id", componentId);
        a.setString("r_component_type", getSession().getObject(componentId).getType().getName());
        a.setString("r_creator_name", getSession().getLoginUserName());
        a.setTime("r_creation_date", WorkflowAgent.now());
        a.save();
        return a.getObjectId();
    }

    public void removeAttachment(IDfId attachmentId) throws DfException {
        getSession().getObject(attachmentId).destroy();
    }

    public IDfCollection getAttachments() throws DfException {
        return new DfQuery("select r_object_id, r_component_name, r_component_id, r_component_type from dmi_wf_attachment where r_workflow_id = "
                + DfUtil.toQuotedString(getWorkflowId().getId())).execute(getSession(), IDfQuery.DF_READ_QUERY);
    }

    public IDfWorkflowAttachment getAttachment(IDfId attachmentId) throws DfException {
        return (IDfWorkflowAttachment) getSession().getObject(attachmentId);
    }

    public IDfId queue(String user, String eventType, int priority, boolean sendMail, IDfTime dueDate, String message) throws DfException {
        return WorkflowAgent.queue(this, (IDfWorkflow) getSession().getObject(getWorkflowId()), user, eventType, priority, sendMail, dueDate, message);
    }
}
