// Stands in for the outside repository client library (com.seldevia.fc): audit registrations kept as dmi_registry objects
// (registered_id, event, audit_type_name).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

class DfAuditTrailManager implements IDfAuditTrailManager {
    private final IDfSession session;

    DfAuditTrailManager(IDfSession session) {
        this.session = session;
    }

    private IDfPersistentObject find(String condition) throws DfException {
        return session.getObjectByQualification("dmi_registry where " + condition);
    }

    private static String on(IDfId objectId, String event) {
        return "registered_id = " + DfUtil.toQuotedString(objectId.getId()) + " and event = " + DfUtil.toQuotedString(event);
    }

    public void registerEvent(IDfId objectId, String event) throws DfException {
        if (find(on(objectId, event)) != null)
            return;
        IDfPersistentObject r = session.newObject("dmi_registry");
        r.setId("registered_id", objectId);
        r.setString("event", event);
        r.setString("user_name", session.getLoginUserName());
        r.setBoolean("is_audittrail", true);
        r.save();
    }

    public void unregisterEvent(IDfId objectId, String event) throws DfException {
        IDfPersistentObject r = find(on(objectId, event));
        if (r == null)
            throw new DfException("DM_AUDIT_E_NOT_REGISTERED: event " + event + " is not audited for " + objectId);
        r.destroy();
    }

    public boolean isEventAudited(IDfId objectId, String event) throws DfException {
        return find(on(objectId, event)) != null;
    }

    /** Whether the event is audited for every object of the type (application, policy and state are not kept). */
    public boolean isEventAuditedForType(String type, String event, String application, String policy, String state) throws DfException {
        return find("audit_type_name = " + DfUtil.toQuotedString(type) + " and event = " + DfUtil.toQuotedString(event)) != null;
    }
}
