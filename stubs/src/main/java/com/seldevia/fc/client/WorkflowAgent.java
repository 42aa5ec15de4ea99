// Stands in for the repository's workflow agent (a host that is not rebuilt): runs workflows on the stored objects.
// A workflow (dm_workflow) keeps one row per activity instance in r_act_seqno / r_act_name / r_act_def_id / r_act_state
// (0 dormant, 1 active, 2 finished, 3 halted, 4 failed) / r_trigger_input; r_runtime_state is 0 dormant, 1 running, 2 finished,
// 3 halted, 4 terminated. A work item (dmi_workitem) is 0 dormant, 1 acquired, 2 finished, 3 paused, 4 failed. Packages
// (dmi_package) belong to an activity instance by r_workflow_id and r_act_seqno (-1 before the workflow runs).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.util.ArrayList;
import java.util.List;

final class WorkflowAgent {
    private WorkflowAgent() {
    }

    static List<IDfId> ids(IDfSession session, String dql) throws DfException {
        List<IDfId> ids = new ArrayList<IDfId>();
        IDfCollection c = new DfQuery(dql).execute(session, IDfQuery.DF_READ_QUERY);
        try {
            while (c.next())
                ids.add(c.getId("r_object_id"));
        } finally {
            c.close();
        }
        return ids;
    }

    static List<IDfId> workflowsOf(IDfProcess process, String condition) throws DfException {
        return ids(process.getSession(), "select r_object_id from dm_workflow where process_id = " + DfUtil.toQuotedString(process.getObjectId().getId())
                + (condition == null ? "" : " and " + condition));
    }

    static List<IDfId> packagesOf(IDfSession session, IDfId workflowId, int seqno) throws DfException {
        return ids(session, "select r_object_id from dmi_package where r_workflow_id = " + DfUtil.toQuotedString(workflowId.getId())
                + " and r_act_seqno = " + seqno);
    }

    static List<IDfId> workitemsOf(IDfSession session, IDfId workflowId, int seqno) throws DfException {
        return ids(session, "select r_object_id from dmi_workitem where r_workflow_id = " + DfUtil.toQuotedString(workflowId.getId())
                + (seqno < 0 ? "" : " and r_act_seqno = " + seqno));
    }

    /** Destroys a workflow with its work items, packages, attachments and queue items. */
    static void destroyWorkflow(IDfSession session, IDfId workflowId) throws DfException {
        String wf = DfUtil.toQuotedString(workflowId.getId());
        for (String type : new String[] {"dmi_queue_item", "dmi_workitem", "dmi_package", "dmi_wf_attachment"})
            for (IDfId id : ids(session, "select r_object_id from " + type + " where "
                    + (type.equals("dmi_queue_item") ? "router_id" : "r_workflow_id") + " = " + wf))
                session.getObject(id).destroy();
        session.getObject(workflowId).destroy();
    }

    static IDfTime now() {
        return new DfTime();
    }

    /** Sets a new workflow running: start activities (type 1) get their instances, with the packages added before. */
    static void execute(DfWorkflow wf) throws DfException {
        IDfSession session = wf.getSession();
        if (wf.getRuntimeState() != 0)
            throw new DfException("DM_WORKFLOW_E_NOT_DORMANT: workflow " + wf.getObjectId() + " was already started");
        IDfProcess process = (IDfProcess) session.getObject(wf.getProcessId());
        if (wf.getSupervisorName().length() == 0)
            wf.setSupervisorName(session.getLoginUserName());
        wf.setString("r_creator_name", session.getLoginUserName());
        wf.setTime("r_start_date", now());
        wf.setInt("r_runtime_state", 1);
        wf.save();
        List<IDfId> pending = packagesOf(session, wf.getObjectId(), -1);
        boolean started = false;
        for (int i = 0; i < process.getActivityCount(); i++)
            if (process.getActivityType(i) == 1) {
                arrive(wf, process, process.getActivityName(i), pending);
                started = true;
            }
        if (!started)
            throw new DfException("DM_WORKFLOW_E_NO_START: process " + process.getObjectName() + " has no start activity");
        for (IDfId id : pending)
            session.getObject(id).destroy();
        wf.save();
    }

    private static int newInstance(DfWorkflow wf, String actName, IDfId actDefId) throws DfException {
        int seqno = wf.getInt("r_next_seqno");
        wf.setInt("r_next_seqno", seqno + 1);
        wf.appendInt("r_act_seqno", seqno);
        wf.appendString("r_act_name", actName);
        wf.appendId("r_act_def_id", actDefId);
        wf.appendInt("r_act_state", 0);
        wf.appendInt("r_trigger_input", 0);
        wf.appendTime("r_pre_timer", DfTime.DF_NULLDATE);
        wf.appendTime("r_post_timer", DfTime.DF_NULLDATE);
        return wf.getValueCount("r_act_seqno") - 1;
    }

    /** A link reaches an activity: its waiting instance (or a new one) takes the packages and fires at its trigger threshold. */
    static void arrive(DfWorkflow wf, IDfProcess process, String actName, List<IDfId> packages) throws DfException {
        IDfSession session = wf.getSession();
        int row = -1;
        for (int i = 0; i < wf.getValueCount("r_act_name"); i++)
            if (actName.equals(wf.getRepeatingString("r_act_name", i)) && wf.getRepeatingInt("r_act_state", i) == 0)
                row = i;
        IDfId actDefId = process.getActivityIdByName(actName);
        IDfActivity activity = (IDfActivity) session.getObject(actDefId);
        if (row < 0)
            row = newInstance(wf, actName, actDefId);
        int seqno = wf.getRepeatingInt("r_act_seqno", row);
        for (IDfId id : packages) {
            IDfPersistentObject from = session.getObject(id);
            if (findPackage(session, wf.getObjectId(), seqno, from.getString("r_package_name")) != null)
                continue;
            IDfPersistentObject to = session.newObject("dmi_package");
            for (int a = 0; a < from.getAttrCount(); a++) {
                String name = from.getAttr(a).getName();
                if (!name.equals("r_object_id") && !name.equals("i_vstamp"))
                    for (int v = 0; v < from.getValueCount(name); v++)
                        to.setRepeatingValue(name, v, from.getRepeatingValue(name, v));
            }
            to.setInt("r_act_seqno", seqno);
            for (int i = 0; i < activity.getPackageCount(); i++)
                if (activity.getPackageName(i).equals(to.getString("r_package_name")))
                    to.setInt("r_package_flag", activity.getPackageFlag(i));
            to.save();
        }
        int inputs = wf.getRepeatingInt("r_trigger_input", row) + 1;
        wf.setRepeatingInt("r_trigger_input", row, inputs);
        if (inputs < Math.max(1, activity.getTriggerThreshold()))
            return;
        wf.setRepeatingInt("r_act_state", row, 1);
        int type = process.getActivityType(process.findString("r_act_name", actName));
        if (type == 2) {
            wf.setRepeatingInt("r_act_state", row, 2);
            wf.setInt("r_runtime_state", 2);
            return;
        }
        List<String> performers = new ArrayList<String>();
        for (int i = 0; i < wf.getValueCount("r_perf_act_name"); i++)
            if (actName.equals(wf.getRepeatingString("r_perf_act_name", i)))
                performers.add(wf.getRepeatingString("r_performer_name", i));
        if (performers.isEmpty())
            performers.add(activity.getPerformerType() == 0 || activity.getPerformerName().length() == 0 ? wf.getSupervisorName() : activity.getPerformerName());
        for (String performer : performers)
            newWorkitem(wf, process, activity, seqno, performer);
    }

    static IDfPersistentObject findPackage(IDfSession session, IDfId workflowId, int seqno, String name) throws DfException {
        for (IDfId id : packagesOf(session, workflowId, seqno)) {
            IDfPersistentObject p = session.getObject(id);
            if (p.getString("r_package_name").equals(name))
                return p;
        }
        return null;
    }

    static IDfId newWorkitem(IDfWorkflow wf, IDfProcess process, IDfActivity activity, int seqno, String performer) throws DfException {
        IDfSession session = wf.getSession();
        IDfPersistentObject wi = session.newObject("dmi_workitem");
        wi.setId("r_workflow_id", wf.getObjectId());
        wi.setInt("r_act_seqno", seqno);
        wi.setId("r_act_def_id", activity.getObjectId());
        wi.setString("r_performer_name", performer);
        wi.setInt("r_runtime_state", 0);
        wi.setTime("r_creation_date", now());
        wi.setInt("r_priority", process.getActivityPriority(process.findId("r_act_def_id", activity.getObjectId())));
        wi.setId("r_auto_method_id", activity.getExecMethodId());
        wi.setBoolean("r_sign_off_req", activity.getSignoffRequired());
        wi.save();
        IDfId queueItem = queue(wi, wf, performer, "dm_startedworkitem", wi.getInt("r_priority"), false, null, activity.getObjectName());
        wi.setId("r_queue_item_id", queueItem);
        wi.save();
        return wi.getObjectId();
    }

    /** Stores a queue item (dmi_queue_item) for a user about an object of a workflow. */
    static IDfId queue(IDfPersistentObject item, IDfWorkflow wf, String user, String event, int priority, boolean sendMail, IDfTime dueDate, String message) throws DfException {
        IDfSession session = item.getSession();
        IDfPersistentObject q = session.newObject("dmi_queue_item");
        q.setString("name", DfUtil.fromQuotedString(user)); // the server takes a user name plain or quoted
        q.setId("item_id", item.getObjectId());
        q.setString("item_type", item.getType().getName());
        q.setId("router_id", wf.getObjectId());
        q.setString("event", event);
        q.setInt("priority", priority);
        q.setString("message", message == null ? "" : message);
        q.setTime("date_sent", now());
        q.setTime("due_date", dueDate == null ? DfTime.DF_NULLDATE : dueDate);
        q.setString("sent_by", session.getLoginUserName());
        q.save();
        return q.getObjectId();
    }

    private static void dequeue(DfWorkitem wi) throws DfException {
        IDfId q = wi.getQueueItemId();
        if (q != null && !q.isNull()) {
            IDfPersistentObject item = wi.getSession().getObject(q);
            item.setString("dequeued_by", wi.getSession().getLoginUserName());
            item.setTime("dequeued_date", now());
            item.setBoolean("delete_flag", true);
            item.save();
        }
    }

    /** Completes an acquired work item; when its activity instance has no open work item left, moves on along the links. */
    static void complete(DfWorkitem wi) throws DfException {
        IDfSession session = wi.getSession();
        if (wi.getRuntimeState() != 1)
            throw new DfException("DM_WORKITEM_E_NOT_ACQUIRED: work item " + wi.getObjectId() + " must be acquired before it is completed");
        wi.setInt("r_runtime_state", 2);
        wi.save();
        dequeue(wi);
        for (IDfId id : workitemsOf(session, wi.getWorkflowId(), wi.getActSeqno()))
            if (session.getObject(id).getInt("r_runtime_state") != 2)
                return;
        DfWorkflow wf = (DfWorkflow) session.getObject(wi.getWorkflowId());
        IDfProcess process = (IDfProcess) session.getObject(wf.getProcessId());
        int row = wf.findInt("r_act_seqno", wi.getActSeqno());
        wf.setRepeatingInt("r_act_state", row, 2);
        String actName = wf.getRepeatingString("r_act_name", row);
        List<String> ports = new ArrayList<String>();
        for (int i = 0; i < wi.getOutputPortCount(); i++)
            ports.add(wi.getOutputPort(i));
        List<IDfId> packages = packagesOf(session, wf.getObjectId(), wi.getActSeqno());
        for (int i = 0; i < process.getProcessLinkCount(); i++)
            if (actName.equals(process.getLinkSrcActivity(i))
                    && (ports.isEmpty() ? !isRevertPort(wi.getActivity(), process.getRepeatingString("r_link_src_port", i))
                                        : ports.contains(process.getRepeatingString("r_link_src_port", i))))
                arrive(wf, process, process.getLinkDestActivity(i), packages);
        wf.save();
    }

    static boolean isRevertPort(IDfActivity activity, String port) throws DfException {
        int index = activity.findString("r_port_name", port);
        return index >= 0 && "REVERT".equalsIgnoreCase(activity.getPortType(index));
    }
}
