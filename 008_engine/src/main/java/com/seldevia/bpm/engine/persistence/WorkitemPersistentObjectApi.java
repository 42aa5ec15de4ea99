/*
 * Queries workitems by workflow, activity, runtime state and retry schedule, returning keys, full
 * objects or single column values. Each method builds a where clause with double-quoted string
 * values and passes it to findKeys, findObjects, or executeQuery with a one-column select list.
 * Single-column lookups read the first cell of the first row. The process-id lookup then loads the
 * owning workflow through the workflow API held by the registry's persistence service.
 */
package com.seldevia.bpm.engine.persistence;

import com.seldevia.bpm.engine.model.activity.ActivityType;
import com.seldevia.bpm.engine.persistence.exceptions.ActivityIdNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.WorkItemRuntimeState;
import com.seldevia.bpm.engine.state.Workitem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class WorkitemPersistentObjectApi extends PersistentObjectApi<String, Workitem> {

    private static final String quote = "\"";

    public WorkitemPersistentObjectApi(PersistentObjectApiImpl<String, Workitem> impl) {
        super(impl);
    }


    /**
     * Returns only keys. Use lookupWorkitems when the workitems themselves are needed.
     */
    public Set<String> lookupWorkitemIds(String workflowId) throws PersistenceException {

        String whereClause = "WorkflowId" + " = " + quote + workflowId + quote;

        PersistentObjectQuery query = new PersistentObjectQuery (whereClause);
        return findKeys(query);
    }
    

    /**
     * Both conditions must hold, so only workitems of that activity within that workflow are
     * found.
     */
    public Set<String> lookupWorkitemIds(String workflowId, String activityId) throws PersistenceException {

        String whereClause = "WorkflowId" + " = " + quote + workflowId + quote
                                                        + " AND " + "ActivityId" + " = " + quote + activityId + quote;

        PersistentObjectQuery query = new PersistentObjectQuery (whereClause);
        return findKeys(query);
    }
    

    /**
     * Same filter as lookupWorkitemIds but loads full objects.
     */
    public Collection<Workitem> lookupWorkitems(String workflowId) throws PersistenceException {

        String whereClause = "WorkflowId" + " = " + quote + workflowId + quote;

        PersistentObjectQuery query = new PersistentObjectQuery (whereClause);
        return findObjects(query);
    }
    

    public Collection<Workitem> lookupWorkitems(String workflowId, String activityId) throws PersistenceException {

        String whereClause = "WorkflowId" + " = " + quote + workflowId + quote
                                                        + " AND " + "ActivityId" + " = " + quote + activityId + quote;

        PersistentObjectQuery query = new PersistentObjectQuery (whereClause);
        return findObjects(query);
    }




    /**
     * Limits results to workitems of the workflow whose RuntimeState equals the dormant state's
     * string form.
     */
    public Collection<Workitem> lookupDormantWorkitems(String workflowID) throws PersistenceException{


        String whereClause = "WorkflowId" + " = " + quote + workflowID + quote +
                            " AND " + "RuntimeState" + " = " + quote + WorkItemRuntimeState.WI_STATE_DORMANT.toString() + quote;

        PersistentObjectQuery query = new PersistentObjectQuery (whereClause);
        Collection<Workitem> workitems = findObjects(query);

        return workitems;

    }

    /**
     * Works in two steps: it selects the WorkflowId column of the row whose Key equals workitemId,
     * then loads that workflow unlocked and returns its process id.
     */
    public String lookupProcessIdForWorkitem(String workitemId) throws PersistenceException{

        String whereClause = "Key" + " = " + quote + workitemId + quote;

        List<String> selectAttribs = new ArrayList<String>();
        selectAttribs.add("WorkflowId");

        PersistentObjectQuery query = new PersistentObjectQuery (selectAttribs, whereClause);

        //Returns only 1 row and one column.
        List<List<Object>> resultSet = executeQuery(query);

        String wfId = null;

        // Both checks prevent indexing into an empty result set or an empty row.
        if (!resultSet.isEmpty()) {
            List<Object> wfIds = resultSet.get(0);
            if (!wfIds.isEmpty()) {
                // toString turns whatever type the store returns for the column into the id
                // string.
                wfId = wfIds.get(0).toString();
            }
        }

        PersistenceService persisSvc = ProcessEngineRegistry.getInstance().getPersistSvc();

        String procId = persisSvc.getWorkflowPersistentObjectApi().load(wfId, false).getProcessId();

        return procId;
    }

    /**
     * Same single-column pattern as the process-id lookup, but a missing value ends in
     * ActivityIdNotFoundException instead of a further load.
     */
    public String lookupActivityIdForWorkitem(String workitemId) throws PersistenceException {

        String whereClause = "Key" + " = " + quote + workitemId + quote;

        List<String> selectAttribs = new ArrayList<String>();
        selectAttribs.add("ActivityId");

        PersistentObjectQuery query = new PersistentObjectQuery (selectAttribs, whereClause);

        //Returns only 1 row and one column.
        List<List<Object>> resultSet = executeQuery(query);

        String actId = null;

        if (!resultSet.isEmpty()) {
            List<Object> actIds = resultSet.get(0);
            if (!actIds.isEmpty()) {
               actId = actIds.get(0).toString();
            }
        }

        if (actId == null)
            throw new ActivityIdNotFoundException(workitemId);

        return actId;
    }


    public String lookupActivityIdForWorkitem (String workflowId, int activitySeqNo) throws
                                                                                                                PersistenceException {

        // The sequence number is compared unquoted. Workflow wf1 and sequence 3 give WorkflowId =
        // "wf1"  AND ActivitySeqNo = 3.
        String whereClause = "WorkflowId" + " = " + quote + workflowId + quote +
                                        "  AND " + "ActivitySeqNo" + " = " + activitySeqNo;

        List<String> selectAttribs = new ArrayList<String>();
        selectAttribs.add("ActivityId");

        PersistentObjectQuery query = new PersistentObjectQuery (selectAttribs, whereClause);

        //Returns only 1 row and one column.
        List<List<Object>> resultSet = executeQuery(query);

        String actId = null;

        if (!resultSet.isEmpty()) {
            List<Object> actIds = resultSet.get(0);
            if (!actIds.isEmpty()) {
               actId = actIds.get(0).toString();
            }
        }

        // The exception carries both the workflow id and the sequence number that found nothing.
        if (actId == null)
            throw new ActivityIdNotFoundException(workflowId, activitySeqNo);

        return actId;
    }


    //Dormant automatic workitems that are not held and are due for a (re)try.
    public Set<String> lookupAutomaticWorkitems() throws PersistenceException{

        // The current time is taken once, so every row is compared against the same instant.
        Date currSystemTime = new Date(System.currentTimeMillis());

        // A workitem with no NextRetryDate is picked up at once. One whose NextRetryDate lies in
        // the future is skipped until the clock passes it. Any non-null HeldBy excludes the
        // workitem.
        String whereClause = "RuntimeState" + " = " + quote + WorkItemRuntimeState.WI_STATE_DORMANT.toString() + quote +
                            " AND " + "WorkItemActivityType" + " = " + quote + ActivityType.AUTOMATIC.toString() + quote +
                            "  AND " + "HeldBy = null AND " + "(" + "NextRetryDate" + " = null OR " +
                            "NextRetryDate" + " <= " + quote + currSystemTime.toString() + quote + ")";

        PersistentObjectQuery query = new PersistentObjectQuery(whereClause);

        return findKeys(query);
    }
}
