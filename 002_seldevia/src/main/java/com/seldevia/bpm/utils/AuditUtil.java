package com.seldevia.bpm.utils;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * This is an utility class, used for checking if audit trail is required
 * against a process/process type.
 */
public class AuditUtil
{
    /**
     * Checks if audit is required for the object id passed.
     * @param dfSession the session in which audit has to be checked for
     * @param id the object id of for which audit is requested.
     * @return true if the audit is required else return false.
     * @throws DfException in case of an error.
     */
    public static final boolean isProcessAudited(IDfSession dfSession, IDfId id) throws DfException
    {
        // Either a registration on this process object or one on the dm_process type is enough to
        // report it as audited.
        return (isProcessObjectAudited(dfSession, id) || isProcessTypeAudited(dfSession));
    }

    /**
     * Checks if audit is required for the object id passed.
     * @param dfSession the session in which audit has to be checked for
     * @param id the object id of for which audit is requested.
     * @return true if the audit is required else return false.
     * @throws DfException in case of an error.
     */
    private static final boolean isProcessObjectAudited(IDfSession dfSession, IDfId id) throws DfException
    {
        // A null or null-id object cannot have a registry entry, so no query is run.
        if (id == null || id.isNull())
        {
            return false;
        }
        IDfCollection col = null;
        // The id is put straight into the DQL text, and only the existence of a matching row is
        // checked.
        String qry = "select r_object_id from dmi_registry " +
                     "where registered_id = '" + id.getId().toString() + "' ";
        qry += "and event = '" + ALL_WORKFLOW_EVENT_NAME + "'";
        IDfQuery dfQuery = new DfQuery(qry);
        try
        {
            col = dfQuery.execute(dfSession, IDfQuery.DF_READ_QUERY);
            return col.next();
        }
        finally
        {
            // The collection is closed on every path, including when execute or next throws.
            if(col != null)
            {
                col.close();
            }
        }
    }

    /**
     * Checks if audit is requied for the process type
     * @param dfSession the session in which audit has to be checked for
     * @return true if the audit is required else return false.
     * @throws DfException in case of an error.
     */
    private static final boolean isProcessTypeAudited(IDfSession dfSession) throws DfException
    {
        IDfCollection col = null;
        String qry = "select r_object_id from dmi_registry ";
        qry += "where event = '" + ALL_WORKFLOW_EVENT_NAME + "' and ";
        // This matches a registration made on the dm_process type itself rather than on a single
        // process object.
        qry += "registered_id = (select r_object_id from dm_type where name='dm_process')";
        IDfQuery dfQuery = new DfQuery(qry);
        try
        {
            col = dfQuery.execute(dfSession, IDfQuery.DF_READ_QUERY);
            return col.next();
        }
        finally
        {
            if(col != null)
            {
                col.close();
            }
        }
    }

    /**
     * the name of the event dm_all_workflow.
     */
    private static String ALL_WORKFLOW_EVENT_NAME = "dm_all_workflow";
}
