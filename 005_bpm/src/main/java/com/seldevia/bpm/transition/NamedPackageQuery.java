/*
 * Builds the DQL that finds the dmi_package row for one package name within a given workflow and
 * activity sequence number. TransitionState runs it through the inherited execute and reads
 * r_object_id from the first row.
 */
package com.seldevia.bpm.transition;

import com.seldevia.bpm.docbase.AbstractQuery;
import com.seldevia.fc.common.IDfId;

final class NamedPackageQuery extends AbstractQuery
{

    public NamedPackageQuery(IDfId workflowId, int activitySequenceNumber, String packageName)
    {
        this.workflowId = workflowId;
        this.activitySequenceNumber = activitySequenceNumber;
        this.packageName = packageName;
    }

    protected String getDql()
    {
        StringBuffer dql = new StringBuffer();
        dql.append("select r_object_id from dmi_package");
        dql.append(" where r_workflow_id = '").append(workflowId.toString()).append("'");
        // The workflow id and sequence number are inserted as they are; only the package name is
        // escaped, so O'Brien becomes 'O''Brien'.
        dql.append(" and r_act_seqno = ").append(activitySequenceNumber);
        dql.append(" and r_package_name = '").append(escapeQuotes(packageName)).append("'");
        return dql.toString();
    }

    // Doubles single quotes so the value stays inside the DQL string literal
    private static String escapeQuotes(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("'", "''");
    }

    private IDfId workflowId;

    private int activitySequenceNumber;

    private String packageName;
}
