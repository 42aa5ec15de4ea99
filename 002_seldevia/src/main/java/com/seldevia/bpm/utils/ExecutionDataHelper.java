/*
 * Builds an XML document named executionData that lists the runtime state of each node in a
 * workflow's process design, either for a whole workflow or for one activity group instance.
 * getExecutionData loads the workflow, the design XML and an activity-name-to-id map from
 * ProcessDesignManager. createExecutionDataDocument then walks the design's nodes and, depending
 * on the node type, queries the repository for matching workitems or group instances. Each match
 * becomes one instance element under the root, holding node id, activity id, instance id, start
 * and end times and a status string. A required object that cannot be found raises
 * RuntimeException, which aborts the whole call.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bps.utils.StringUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfQueueItem;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All members are static and keep no state, so calls share nothing but the session passed in.
 */
public class ExecutionDataHelper {

    /*
     * This method uses the IDfId (workflow/WorkflowActivityGroupInstance)
     * to get the execution
     * details.
     */
    public static Document getExecutionData(IDfSession session, IDfId id)
    throws Exception {
        Document doc = null;
        IDfId processId;
        Document processDoc = null;
        Map<String, String> activityIdMap = null;
        // The prefix of the id's string form picks the branch: an id starting with "4d" is loaded
        // and cast as the workflow itself, and any other id is loaded as a plain persistent object
        // whose workflow_id and act_group_id attributes give the workflow and the design to
        // render.
        if (id.toString().startsWith("4d")) {
            IDfWorkflow workflow = (IDfWorkflow) session.getObject(id);
            if (workflow == null) {
                throw new RuntimeException("Could not find workflow with id: "
                        + id.toString());
            }

            // In the workflow branch the design comes from the workflow's own process id, so every
            // node of the whole process is reported.
            processId = workflow.getProcessId();
            processDoc = ProcessDesignManager.getInstance().getProcessXMLDocument(session,
                                                                                  processId);
            if (processDoc == null) {
                throw new RuntimeException(
                        "Could not find process xml document with id: "
                                + processId);
            }
            // The map's keys are matched against each node's name attribute, and its values are
            // passed on as the activity definition or group id that the DQL queries filter on.
            activityIdMap = ProcessDesignManager.getInstance()
            .getActNameToIdMap(processId.toString());
            if (activityIdMap == null) {
                throw new RuntimeException(
                        "Could not find activity ids for process Id: "
                                + processId);
            }
            doc = createExecutionDataDocument(session, workflow, processDoc,
                    activityIdMap);
        }
        else {
            IDfPersistentObject pObj = session.getObject(id);
            if (pObj == null) {
                throw new RuntimeException(
                        "Could not find activity group instance with id: "
                                + id.toString());
            }

            IDfWorkflow workflow = (IDfWorkflow) session.getObject(pObj
                    .getId("workflow_id"));
            if (workflow == null) {
                throw new RuntimeException("Could not find workflow with id: "
                        + id.toString());
            }

            // For a group instance, act_group_id is used as the process id, so only the nodes of
            // that group's design are listed, while the queries still filter on the parent
            // workflow's id.
            processId = new DfId(pObj.getString("act_group_id"));
            processDoc = ProcessDesignManager.getInstance().getProcessXMLDocument(session,
                                                                                  processId);
            if (processDoc == null) {
                throw new RuntimeException(
                        "Could not find process xml document with id: "
                                + processId);
            }
            activityIdMap = ProcessDesignManager.getInstance()
            .getActNameToIdMap(processId.toString());
            if (activityIdMap == null) {
                throw new RuntimeException(
                        "Could not find activity ids for activity group id: "
                                + processId);
            }
            doc = createExecutionDataDocument(session, workflow, processDoc,
                    activityIdMap);
        }
        return doc;
    }

    /**
     * Returns a new document whose root holds one instance element per matching runtime object,
     * appended in the node order of the design XML; a node with no matching objects adds nothing.
     */
    private static Document createExecutionDataDocument(IDfSession session,
                                                        IDfWorkflow workFlow, Document process,
                                                        Map<String, String> activityIdMap)
    throws Exception {
        Document doc = com.seldevia.bps.utils.XMLUtils.getDocumentBuilder().newDocument();
        // create root node.
        Element root = doc.createElement("executionData");
        doc.appendChild(root);

        // get all nodes.
        NodeList nodeElements = XMLUtils.getElements(process,
                                                     "/process/nodes/node");
        int count = nodeElements.getLength();
        for (int iCount = 0; iCount < count; iCount++) {
            Element nodeEl = ((Element) nodeElements.item(iCount));
            String key = nodeEl.getAttribute("name");
            // A node name missing from the map gives null here. It is only logged, and the null is
            // still passed on, so StringBuilder writes the text null into the query's id literal.
            String value = activityIdMap.get(key);
            String nodeId = nodeEl
            .getAttribute("objectId");
            if (StringUtils.isEmpty(value)) {
                DfLogger.warn(
                        null,
                        "Activity id is empty for activityname: {0} ",
                        new String[] { nodeEl
                                .getAttribute("name") },
                        null);
            }
            String nodeType = nodeEl
            .getAttribute("type");
            // Only "activity" and "sub-process" nodes are expanded; any other type, including a
            // missing type attribute (which getAttribute returns as an empty string), produces no
            // instance.
            if (nodeType.equals("activity"))
                getExecutionDataForActivityId(session, root, workFlow, value,
                                              nodeId);
            else if (nodeType.equals("sub-process"))
                getExecutionDataForGroupId(session, root, workFlow, value,
                                           nodeId);
        }

        return doc;
    }

    /**
     * Appends one instance per workitem of the given activity definition in this workflow, so an
     * activity with three workitems yields three instance elements sharing the same nodeId and
     * activityId.
     */
    private static void getExecutionDataForActivityId(IDfSession session,
                                                      Element root, IDfWorkflow workFlow,
                                                      String activityDefinitionId, String nodeId)
    throws Exception {
        List<String> lstOfWorkItems = getWorkItemIds(workFlow,
                                                     activityDefinitionId);
        for (String wId : lstOfWorkItems) {
            Element instance = XMLUtils.appendChildElement(root, "instance",
                                                           null);
            // The instance element is appended before the workitem is loaded, so it already sits
            // in the document when a missing workitem raises the exception below.
            instance.setAttribute("nodeId", nodeId);
            instance.setAttribute("activityId", activityDefinitionId);
            // alert and alarmSeverity are always written as "false" and "-1"; nothing in this
            // class computes them.
            instance.setAttribute("alert", "false");
            instance.setAttribute("activityInstanceId", wId);

            IDfWorkitem workItem = (IDfWorkitem) session
            .getObject(new DfId(wId));
            if (workItem == null) {
                throw new RuntimeException("Could not find workitem with id: "
                        + wId);
            }

            // The workitem's creation date is used as its start time in every runtime state.
            String startDate = SchemaUtils.serializeDateTime(workItem
                    .getCreationDate().getDate());
            instance.setAttribute("startDateTime", startDate);

            String status = "";
            String endDate = "";
            // Runtime states map as 0 dormant, 1 in_progress, 2 complete, 3 to 6 failed and 7
            // faulted; only state 2 gets an end time, and any other value leaves both status and
            // endDateTime empty.
            switch (workItem.getRuntimeState()) {
                case 0:
                    status = "dormant";
                    break;
                case 1:
                    status = "in_progress";
                    break;
                case 2:
                    status = "complete";
                    // With no queue item, the end time equals the start time, so a completed
                    // workitem then shows a zero-length run.
                    endDate = getEndDateTime(workItem, startDate);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    status = "failed";
                    break;
                case 7:
                    status = "faulted";
                    break;
            }
            instance.setAttribute("endDateTime", endDate);
            instance.setAttribute("alarmSeverity", "-1");
            instance.setAttribute("status", status);
        }
    }

    /**
     * Same shape as the activity case, but for sub-process nodes; state and dates come from the
     * group instance's own attributes rather than from a workitem.
     */
    private static void getExecutionDataForGroupId(IDfSession session,
                                                   Element root, IDfWorkflow workFlow,
                                                   String groupId, String nodeId) throws Exception {
        List<String> lstOfGroups = getGroupIds(workFlow, groupId);
        for (String groupInstanceId : lstOfGroups) {
            Element instance = XMLUtils.appendChildElement(root, "instance",
                                                           null);
            instance.setAttribute("nodeId", nodeId);
            instance.setAttribute("activityId", groupId);
            instance.setAttribute("alert", "false");
            instance.setAttribute("activityInstanceId", groupInstanceId);

            IDfPersistentObject activityGroup = session.getObject(new DfId(
                    groupInstanceId));
            if (activityGroup == null) {
                throw new RuntimeException(
                        "Could not find activity group with id: "
                                + groupInstanceId);
            }

            String activityGroupState = "";
            String startDate = "";
            String endDate = "";
            // Unlike workitems, a group only gets a start time once it is in_progress or complete,
            // so a dormant group reports empty start and end; a state outside 0 to 2 also leaves
            // the status empty.
            switch (activityGroup.getInt("act_group_state")) {
                case 0: // dmc_agi_dormant
                    activityGroupState = "dormant";
                    break;
                case 1: // dmc_agi_in_progress,
                    activityGroupState = "in_progress";
                    startDate = SchemaUtils.serializeDateTime(activityGroup
                            .getTime("start_date").getDate());
                    break;
                case 2: // dmc_agi_complete
                    activityGroupState = "complete";
                    startDate = SchemaUtils.serializeDateTime(activityGroup
                            .getTime("start_date").getDate());
                    endDate = SchemaUtils.serializeDateTime(activityGroup
                            .getTime("end_date").getDate());
                    break;
            }
            instance.setAttribute("startDateTime", startDate);
            instance.setAttribute("endDateTime", endDate);
            instance.setAttribute("alarmSeverity", "-1");
            instance.setAttribute("status", activityGroupState);
        }
    }

    /**
     * Returns the object ids of the dmi_workitem rows for the given workflow and activity
     * definition, in the order the query yields them, or an empty list when none match.
     */
    private static List<String> getWorkItemIds(IDfWorkflow wFlow,
                                               String actId) throws DfException {
        IDfCollection col = null;
        List<String> lst = new ArrayList<String>();
        try {
            StringBuilder dql = new StringBuilder("");
            dql.append("select r_object_id from dmi_workitem");
            dql.append(" where");
            dql.append(" r_workflow_id=");
            dql.append("'").append(wFlow.getObjectId().toString()).append("'");
            dql.append(" and r_act_def_id = ").append("'").append(actId)
            .append("'");

            IDfQuery queryObject = new DfQuery();
            queryObject.setDQL(dql.toString());
            // The query runs on the workflow's own session, not on the session that was passed to
            // the public entry point.
            col = queryObject.execute(wFlow.getSession(),
                                      IDfQuery.DF_READ_QUERY);

            // The collection is closed in finally, so it is also released when the query or a row
            // read throws.
            while (col.next()) {
                lst.add(col.getString("r_object_id"));
            }
        }
        finally {
            if (col != null)
                col.close();
        }
        return lst;
    }

    /**
     * Same query pattern as getWorkItemIds, run against dmc_act_group_instance and matching
     * workflow_id and act_group_id, returning an empty list when nothing matches.
     */
    private static List<String> getGroupIds(IDfWorkflow wFlow, String actId)
    throws DfException {
        IDfCollection col = null;
        List<String> lst = new ArrayList<String>();
        try {
            StringBuilder dql = new StringBuilder("");
            dql.append("select r_object_id from dmc_act_group_instance");
            dql.append(" where");
            dql.append(" workflow_id=");
            dql.append("'").append(wFlow.getObjectId().toString()).append("'");
            dql.append(" and act_group_id = ").append("'").append(actId)
            .append("'");

            IDfQuery queryObject = new DfQuery();
            queryObject.setDQL(dql.toString());
            col = queryObject.execute(wFlow.getSession(),
                                      IDfQuery.DF_READ_QUERY);

            while (col.next()) {
                lst.add(col.getString("r_object_id"));
            }
        }
        finally {
            if (col != null)
                col.close();
        }
        return lst;
    }

    // Falls back to the given default when the workitem has no queue item.
    private static String getEndDateTime(IDfWorkitem dfWorkitem,
                                         String defaultDate) throws DfException {
        String endDate;
        IDfQueueItem qi = getQueueItem(dfWorkitem);
        if (qi != null)
            endDate = SchemaUtils.serializeDateTime(qi.getDequeuedDate()
                    .getDate());
        else
            endDate = defaultDate;
        return endDate;
    }

    /**
     * Returns null when the workitem has no queue item; getEndDateTime relies on that null to pick
     * its fallback.
     */
    private static IDfQueueItem getQueueItem(IDfWorkitem dfWorkitem)
    throws DfException {
        IDfQueueItem qitem = null;
        IDfId qId = dfWorkitem.getQueueItemId();
        // Both a null reference and an IDfId whose isNull is true mean that no queue item is
        // attached.
        if (qId != null && !qId.isNull())
            qitem = (IDfQueueItem) dfWorkitem.getSession().getObject(qId);
        return qitem;
    }

}
