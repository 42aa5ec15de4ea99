// Stands in for the outside repository client library (com.seldevia.fc): the session's audit registrations (dmi_registry).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfAuditTrailManager {
    void registerEvent(IDfId objectId, String event) throws DfException;
    void unregisterEvent(IDfId objectId, String event) throws DfException;
    boolean isEventAudited(IDfId objectId, String event) throws DfException;
    boolean isEventAuditedForType(String type, String event, String application, String policy, String state) throws DfException;
}
