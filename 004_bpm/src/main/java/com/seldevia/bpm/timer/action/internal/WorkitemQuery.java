/*
 * Supplies the DQL that lists the workitems of one workflow at one activity, selecting their
 * object ids and runtime states; WorkitemFetcherImpl runs it and loads the object for each
 * returned id.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.common.IDfId;

/**
 * The query to fetch workitems with matching workflow Ids and activity
 * sequence numbers.
 * 
 * 
 */
final class WorkitemQuery extends AbstractQuery
{
    public WorkitemQuery(IDfId workflowId, int activitySequenceNumber)
    {
        this.workflowId = workflowId;
        this.activitySequenceNumber = activitySequenceNumber;
    }

    /**
     * For a workflow id W and sequence number 3 this builds select r_object_id, r_runtime_state
     * from dmi_workitem where r_workflow_id = 'W' and r_act_seqno = 3 enable (FETCH_ALL_RESULTS
     * 0).
     */
    protected String getDql()
    {
        StringBuffer bf = new StringBuffer();
        bf.append("select r_object_id, r_runtime_state from dmi_workitem where ");
        bf.append("r_workflow_id = \'").append(workflowId.toString())
                .append("\'");
        bf.append(" and r_act_seqno = ").append(activitySequenceNumber);
        bf.append(" enable (FETCH_ALL_RESULTS 0)");
        return bf.toString();
    }

    private IDfId workflowId;

    private int activitySequenceNumber = -1;
}
