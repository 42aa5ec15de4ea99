package com.seldevia.bpm.utils;

import com.seldevia.bpm.rtutil.ParamResolutionContext;
import com.seldevia.bpm.rtutil.ParamResolutionScheme;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfQueueItem;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static helpers that read and change workflow task data.
 */
public class ProcessDataUtils
{
    /**
     * Value of flag qualification setting on a workflow package where package
     * is mandatory but not visible
     */
    public static int DF_WF_NOT_VISIBLE_BUT_MANDATORY = 0;
    /**
     * Value of flag qualification setting on a workflow package where package
     * is visible and mandatory
     */
    public static int DF_WF_VISIBLE_MANDATORY = 1;
    /**
     * Value of flag qualification setting on a workflow package where package
     * is neither mandatory nor visible
     */
    public static int DF_WF_NOT_VISIBLE_NOT_MANDATORY = 2;
    /**
     * Value of flag qualification setting on a workflow package where package
     * is visible but not mandatory
     */
    public static int DF_WF_VISIBLE_NOT_MANDATORY = 3;

    private ProcessDataUtils()
    {
    }

    /**
     * This method adds a document as a package to the workitem. The
     * documentType of the document is used as the packageType and the document
     * objectId is used as the packageId.
     * 
     * @param task
     *            the task in which packages have to be modified
     * @param packageName
     *            the package to which the document has to be added.
     * @param objectId
     *            objectId of document to be attached
     * @return Id of new package
     * @throws DfException
     */
    public static IDfId addPackage(IDfWorkitem task, String packageName,
            String objectId) throws DfException
    {
        // The package type comes from the document's repository type, so the object must already
        // exist.
        String docType = ProcessDataUtils.getDocumentType(task, objectId);
        IDfList l = new DfList();
        l.appendId(new DfId(objectId));
        return task.addPackage(packageName, docType, l);
    }

    /**
     * This method is used to resolve the attribute value for a particular
     * direction mapping based on the specified <strong >activityName</strong>.
     * 
     * @param task
     * @param activityName
     * @param attributeName
     * @return resolved value
     * @throws DfException
     */
    public static String resolveExecutionDataValue(IDfWorkitem task,
            String activityName, String attributeName) throws DfException
    {
        IDfSession session = task.getSession();
        ParamResolutionContext resContext = new ParamResolutionContext(session,
                task.getObjectId().toString(), null, null);

        // Resolves the path "activityName.attributeName" in the context of this task.
        return new ParamResolutionScheme(resContext)
                .resolve(activityName + "." + attributeName);
    }

    /**
     * resolveExecutionDataValue in a resolution context made once for several
     * values.
     */
    public static String resolveExecutionDataValue(ParamResolutionContext resContext,
            String activityName, String attributeName) throws DfException
    {
        return new ParamResolutionScheme(resContext)
                .resolve(activityName + "." + attributeName);
    }

    /**
     * This utility method is used to extract the "TaskInstructions" information
     * (the title) from the corresponding workitem's underlying activity.
     * 
     * @param workitem
     * @return The taskInstructions
     */
    public static String getTaskInstructions(IDfWorkitem workitem)
            throws DfException
    {
        IDfActivity activity = workitem.getActivity();
        return activity.getString("title");
    }

    /**
     * getTaskInstructions for a workitem whose queue item is already read; the
     * instructions come from the activity either way.
     */
    public static String getTaskInstructions(IDfWorkitem workitem, IDfQueueItem queueItem)
            throws DfException
    {
        return getTaskInstructions(workitem);
    }

    /**
     * The task name of a queue item; null without a queue item.
     */
    public static String getTaskName(IDfQueueItem queueItem) throws DfException
    {
        return queueItem != null ? queueItem.getString("task_name") : null;
    }

    /**
     * The object name of the package's first component; null for a package
     * without components.
     */
    public static String getDocumentName(IDfPackage pkg) throws DfException
    {
        return pkg.getComponentIdCount() > 0 ? pkg.getRepeatingString("r_component_name", 0) : null;
    }

    public static String getDocumentId(IDfPackage pkg) throws DfException
    {
        // Only the first component id is returned; a package with none gives null.
        int numDocs = pkg.getComponentIdCount();
        if (numDocs > 0)
        {
            IDfId docId = pkg.getComponentId(0);
            return docId.toString();
        }
        return null;
    }

    public static Date getWorkflowStartDate(IDfWorkitem task)
            throws DfException
    {
        IDfWorkflow workflow = (IDfWorkflow) task.getSession().getObject(
                task.getWorkflowId());
        return getWorkflowStartDate(workflow);
    }

    public static Date getWorkflowStartDate(IDfWorkflow workflow)
            throws DfException
    {
        return (workflow.getStartDate() != null) ? workflow.getStartDate()
                .getDate() : null;
    }

    /**
     * Returns null for every task.
     */
    public static String getTaskRequirements(IDfWorkitem task)
            throws DfException
    {
        return null;
    }

    public static IDfQueueItem getQueueItem(IDfWorkitem workitem)
            throws DfException
    {

        IDfId queueItemId = workitem.getQueueItemId();
        // Both a null id and a null-valued id mean the work item has no queue item.
        if ((queueItemId != null) && !(queueItemId.isNull()))
            return (IDfQueueItem) workitem.getSession().getObject(queueItemId);
        else
            return null;

    }

    public static Date getTaskReceivedDate(IDfWorkitem workitem)
            throws DfException
    {
        // With a queue item, the received date is the date the queue item was
        // sent. Without one, it is the task creation date.
        return getTaskReceivedDate(workitem, getQueueItem(workitem));
    }

    public static Date getTaskReceivedDate(IDfWorkitem workitem, IDfQueueItem queueItem)
            throws DfException
    {
        if (queueItem == null)
            return (workitem.getCreationDate() != null) ? workitem
                    .getCreationDate().getDate() : null;
        else
            return (queueItem.getDateSent() != null) ? queueItem.getDateSent()
                    .getDate() : null;

    }

    public static String getTaskReceivedFrom(IDfWorkitem workitem)
            throws DfException
    {
        // The sent by attribute of a queueitem encapsulates who routed the
        // queueitem
        return getTaskReceivedFrom(getQueueItem(workitem));
    }

    public static String getTaskReceivedFrom(IDfQueueItem queueItem)
            throws DfException
    {
        // Without a queue item there is no sender, so null is returned.
        if (queueItem == null)
            return null;
        else
            return queueItem.getSentBy();

    }

    public static String getTaskDescription(IDfWorkitem workitem)
            throws DfException
    {
        IDfId id = workitem.getWorkflowId();
        IDfWorkflow workflow = (IDfWorkflow) workitem.getSession()
                .getObject(id);
        return getTaskDescription(workflow);
    }

    public static String getTaskDescription(IDfWorkflow workflow)
            throws DfException
    {
        // The description is the workflow's object name.
        return workflow.getObjectName();
    }

    /**
     * This method returns true if a given package is mandatory based on its
     * package flag.
     * 
     * @param pkg
     *            package to be tested
     * @return true if a given package is mandatory based on its package flag
     * @throws DfException
     */
    public static boolean isPackageMandatory(IDfPackage pkg)
            throws DfException
    {
        int pkgFlag = pkg.getPackageFlag();
        // Flags 0 and 1 mean mandatory; 2 and 3 do not.
        return (pkgFlag == DF_WF_VISIBLE_MANDATORY)
                || (pkgFlag == DF_WF_NOT_VISIBLE_BUT_MANDATORY);
    }

    /**
     * Gets the type of document
     * 
     * @param task
     *            the workitem whose session is used
     * @param objectId
     *            the objectId whose documentType has to be retrieved
     * @return document type of an object
     * @throws DfException
     */
    public static String getDocumentType(IDfWorkitem task, String objectId)
            throws DfException
    {
        return task.getSession().getObject(new DfId(objectId)).getType()
                .getName();
    }

    /**
     * Gets every value of a repeating id attribute
     * 
     * @param obj
     *            the object to read
     * @param attrName
     *            the repeating id attribute
     * @return the values in order
     * @throws DfException
     */
    public static IDfId[] getRepeatingIds(IDfTypedObject obj, String attrName)
            throws DfException
    {
        IDfId[] ids = new IDfId[obj.getValueCount(attrName)];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = obj.getRepeatingId(attrName, i);
        }
        return ids;
    }

    /**
     * Gets the workflows of a process that meet a condition
     * 
     * @param processId
     *            the process
     * @param session
     *            the session to query with
     * @param condition
     *            a DQL condition on dm_workflow, such as "r_runtime_state = 4"
     * @return the ids of the workflows
     * @throws DfException
     */
    public static IDfId[] getWorkflowInstances(IDfId processId, IDfSession session, String condition)
            throws DfException
    {
        List<IDfId> ids = new ArrayList<IDfId>();
        IDfCollection coll = new DfQuery("select r_object_id from dm_workflow where process_id = "
                + DfUtil.toQuotedString(processId.getId()) + " and " + condition).execute(session, IDfQuery.DF_READ_QUERY);
        try
        {
            while (coll.next())
            {
                ids.add(coll.getId("r_object_id"));
            }
        }
        finally
        {
            coll.close();
        }
        return ids.toArray(new IDfId[ids.size()]);
    }

}
