/*
 * Builds DQL that selects the object id, component ids and package name, type and label of each
 * dmi_package row for one workflow and activity sequence number.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.common.IDfId;

/**
 * Query for acquiring package meta data for a given activity
 */
public final class PackageQuery extends AbstractQuery
{
    public PackageQuery(IDfId workflowId, int activitySequenceNumber)
    {
        this.workflowId = workflowId;
        this.activitySequenceNumber = activitySequenceNumber;        
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.seldevia.bpm.timer.action.internal.AbstractQuery#getDql()
     */
    protected String getDql()
    {        
        StringBuffer rc = new StringBuffer();
        rc.append("select r_object_id, r_component_id, r_component_chron_id, r_package_name, r_package_type, r_package_label from dmi_package");
        // The workflow id is embedded as a quoted literal taken from its toString value.
        rc.append(" where r_workflow_id = '").append(workflowId.toString()).append("'");
        // Appended as an unquoted integer, e.g. 3 gives "and r_act_seqno = 3".
        rc.append(" and r_act_seqno = ").append(activitySequenceNumber);
        rc.append(" enable (FETCH_ALL_RESULTS 0)");        
        return rc.toString();
    }

    private IDfId workflowId;
    private int activitySequenceNumber;    
}
