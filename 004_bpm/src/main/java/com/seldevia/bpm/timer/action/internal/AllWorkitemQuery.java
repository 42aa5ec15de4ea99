/*
 * Builds DQL that selects the activity sequence number and creation date of every workitem of one
 * workflow, newest first.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.common.IDfId;

/**
 * Returns all workitems for a workflow, ordered by creation date descending.
 * 
 */
public final class AllWorkitemQuery extends AbstractQuery
{
    private IDfId workflowId;

    public AllWorkitemQuery(IDfId workflowId)
    {
        // The id is not checked here; a null id fails with a NullPointerException only when getDql
        // calls toString.
        this.workflowId = workflowId;
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.seldevia.bpm.timer.action.internal.AbstractQuery#getDql()
     */
    protected String getDql()
    {
        StringBuffer rc = new StringBuffer();
        rc.append("select r_act_seqno, r_creation_date from dmi_workitem where r_workflow_id = '")
                .append(workflowId.toString()).append("'");
        rc.append(" order by r_creation_date desc");
        // The hint clause goes after the order by clause, at the end of the statement.
        rc.append(" enable (FETCH_ALL_RESULTS 0)");
        return rc.toString();
    }

}
