/*
 * Reads and changes which workflow audit events are registered for a process, keyed by the process
 * chronicle id. The current level is derived from the dmi_registry rows for that id: FULL when the
 * all-workflow event is present, BAM when only the BAM event is, NONE otherwise. Saving compares
 * the wanted level with that reading, unregisters the old event and registers the new one; a
 * wanted level of NONE registers nothing.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.process.AuditLevel;
import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

public enum DmAuditHandler
{
    instance;
    public static final String AUDIT_ALL = "dm_all_workflow";
    public static final String AUDIT_BAM = "dm_bam_workflow";

    public AuditLevel loadAuditTrailSettings(IDfProcessEx process)
            throws DfException
    {
        return queryAuditSetting(process.getSession(), process.getChronicleId().toString());
    }

    public void saveAuditTrailSettings(IDfProcessEx process,
            AuditLevel auditLevel) throws DfException
    {

        // The level is queried again rather than cached, so the change is made against what is
        // registered now.
        AuditLevel oldAuditLevel = queryAuditSetting(process.getSession(),
                process.getChronicleId().toString());
        // nothing need to change
        if (auditLevel == oldAuditLevel)
            return;

        // remove previous setting
        if (oldAuditLevel != AuditLevel.NONE)
        {
            // Only the event matching the level read is removed; a registry holding both events
            // loses just the all-workflow one, since that reading is FULL.
            if (oldAuditLevel == AuditLevel.FULL)
            {
                process.getSession().getAuditTrailManager()
                        .unregisterEvent(process.getChronicleId(), AUDIT_ALL);

            }
            else
            {
                process.getSession().getAuditTrailManager()
                        .unregisterEvent(process.getChronicleId(), AUDIT_BAM);
            }
        }

        // set currrent auditing settings
        if (auditLevel == AuditLevel.FULL)
        {

            process.getSession().getAuditTrailManager()
                    .registerEvent(process.getChronicleId(), AUDIT_ALL);
        }
        else if (auditLevel == AuditLevel.BAM)
        {

            process.getSession().getAuditTrailManager()
                    .registerEvent(process.getChronicleId(), AUDIT_BAM);
        }
    }

    /**
     * A query failure yields the level gathered up to that point, NONE if no rows were read,
     * instead of an exception; errors when closing the collection are ignored.
     */
    private AuditLevel queryAuditSetting(IDfSession session,
            String processChronId)
    {
        AuditLevel auditLevels = AuditLevel.NONE;

        String queryStr = "select event from dmi_registry where registered_id = '"
                + processChronId + "'";
        IDfQuery query = DfcUtil.getQuery();
        query.setDQL(queryStr);

        IDfCollection coll = null;
        try
        {
            coll = query.execute(session, IDfQuery.DF_READ_QUERY);
            while (coll.next())
            {
                if (coll.getString("event").equals(AUDIT_ALL))
                {
                    // The all-workflow event outranks BAM, so the scan stops at once; the finally
                    // block still closes the collection.
                    return AuditLevel.FULL;
                }
                else if (coll.getString("event").equals(AUDIT_BAM))
                {
                    auditLevels = AuditLevel.BAM;
                }
            }
        }
        catch (DfException e)
        {
            return auditLevels;
        }
        finally
        {
            try
            {
                if (coll != null)
                {
                    coll.close();
                }
            }
            catch (DfException e)
            {
            }
        }

        return auditLevels;
    }
}
