/*
 * Decides whether a process is audited for workflow events and caches the answer per process id
 * string. A process counts as audited when the registry has a dm_all_workflow entry for that
 * process's chronicle id, or one for the dm_process type itself. Each answer, true or false, is
 * stored on the first lookup and returned from then on. Later registry changes are therefore not
 * seen by the same instance.
 */
package com.seldevia.bpm.timer;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Hashtable;
import java.util.Map;

public class ProcessAuditCache {

        /**
         * Hashtable gives synchronized single operations, but the check and the put are separate
         * calls.
         */
        private Map<String,Boolean> processAuditTable = new Hashtable<String,Boolean>();

        private static ProcessAuditCache instance = new ProcessAuditCache();


        public boolean isProcessAudited(IDfSession session,IDfId processId)
                        throws DfException {
        		String procIdStr = processId.getId();
                if(processAuditTable.containsKey(procIdStr)) {
                	return processAuditTable.get(procIdStr).booleanValue();
                }
                // Short-circuits: the type-level query runs only when the process itself has no
                // registration.
                boolean isAudited = queryAuditSetting(session,processId) || queryProcessTypeAuditSetting(session);
                processAuditTable.put(procIdStr, new Boolean(isAudited));
                return isAudited;
        }

        /**
         * True when at least one registry row registers dm_all_workflow on the dm_process type.
         */
        private static final boolean queryProcessTypeAuditSetting(IDfSession session) throws DfException {
                boolean rv = false;
                String queryStr = "select registered_id, event from dmi_registry where event " +
                                                                  "= 'dm_all_workflow' and registered_id = " +
                                                                  "(select r_object_id from dm_type where name='dm_process')";
                IDfQuery query = new DfQuery();
                query.setDQL(queryStr);
                IDfCollection coll = null;
                try {
                        coll = query.execute(session, DfQuery.READ_QUERY);
                        rv = coll.next();
                } finally {
                        // The finally block closes the collection even when execute or next
                        // throws.
                        if (coll != null) coll.close();
                }
                return rv;
        }
        /**
         * Returns false when the session yields no object for the id. Otherwise it matches the
         * registry on the process's chronicle id rather than on the given object id.
         */
        private static final boolean queryAuditSetting(IDfSession session,IDfId procesId) throws DfException {
                boolean rv = false;
                String processChronId = null;
                IDfSysObject sysObject = null;
                sysObject = (IDfSysObject) session.getObject(procesId);
                if (sysObject == null) {
                        return false;
                }
                processChronId = sysObject.getChronicleId().toString();
                
                String queryStr = "select registered_id, event from dmi_registry " +
                                  "where registered_id = '"+processChronId+"' and event = 'dm_all_workflow'";
                IDfQuery query = new DfQuery();
                query.setDQL(queryStr);
                IDfCollection coll = null;
                try {
                        coll = query.execute(session, DfQuery.READ_QUERY);
                        rv = coll.next();
                } finally {
                        if (coll != null) coll.close();
                }
                return rv;
        }

}
