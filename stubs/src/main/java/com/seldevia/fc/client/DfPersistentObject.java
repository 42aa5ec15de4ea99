// Stands in for the outside repository client library (com.seldevia.fc): a stored object; save, destroy and fetch go through the protected hooks.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.client.internal.IPersistentObjectInternal;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.List;

public class DfPersistentObject extends DfTypedObject implements IPersistentObjectInternal {
    Repository repo;
    StoredObject data;
    boolean isNewObject;
    boolean dirty;
    boolean deleted;

    public DfPersistentObject() {
    }

    /** Binds this object to its stored data; called by the session that makes it, before init(). */
    void bind(IDfSession s, Repository r, StoredObject d, boolean isNew) {
        session = s;
        repo = r;
        data = d;
        isNewObject = isNew;
    }

    static DfException unsupported(String what) {
        return new DfException("DM_API_E_NOT_SUPPORTED: " + what + " is not supported by the repository stand-in");
    }

    String user() {
        try {
            return session == null ? "" : session.getLoginUserName();
        } catch (DfException e) {
            return "";
        }
    }

    List<AttrDef> attrList() {
        return repo.getAllAttrs(data.type);
    }

    ArrayList<Object> valuesOf(String attr) {
        return data.values.get(attr);
    }

    void changing(String attr) throws DfException {
        if (deleted)
            throw new DfException("DM_API_E_DELETED: object " + data.id + " was destroyed");
        dirty = true;
    }

    String describeSelf() {
        return "type " + data.type;
    }

    /** Single value of an attribute as stored, or null. */
    Object raw(String attr) {
        return data.first(attr);
    }

    void setRaw(String attr, Object value) {
        ArrayList<Object> v = data.values.get(attr);
        if (v != null) {
            v.clear();
            v.add(value);
        }
    }

    // ---- hooks

    protected void init() throws DfException {
    }

    protected void onDataRefresh() throws DfException {
    }

    /** Called by save() (with force false, no dependency and no checkin actions): stores the object. */
    protected void doSave(boolean force, String dependencyId, Object[] checkinActions) throws DfException {
        if (deleted)
            throw new DfException("DM_API_E_DELETED: object " + data.id + " was destroyed");
        if (!isNewObject) {
            StoredObject cur = repo.get(data.id);
            if (cur == null)
                throw new DfException("DM_API_E_EXIST: object " + data.id + " no longer exists");
            if (data.values.containsKey("i_vstamp") && !String.valueOf(cur.first("i_vstamp")).equals(String.valueOf(raw("i_vstamp"))))
                throw new DfException("DM_OBJ_MGR_E_VERSION_MISMATCH: object " + data.id + " was changed by another save since it was fetched");
            if (data.values.containsKey("i_vstamp"))
                setRaw("i_vstamp", (Integer) raw("i_vstamp") + 1);
        }
        store();
    }

    /** Puts the object into the store. */
    void store() throws DfException {
        storing();
        repo.put(data);
        stored();
        isNewObject = false;
        dirty = false;
    }

    /** Called by destroy() (deep false, no checkin actions): removes the object from the repository. */
    protected void doDestroy(boolean deep, Object[] checkinActions) throws DfException {
        if (isNewObject || repo.get(data.id) == null)
            throw new DfException("DM_API_E_EXIST: object " + data.id + " is not stored");
        repo.remove(data.id);
        deleted = true;
    }

    /** Called by fetch() and revert(): reloads the stored values. */
    protected boolean doFetch(String repeatingGuide, boolean bit1, boolean bit2, Object[] objectArray) throws DfException {
        if (isNewObject)
            return false;
        StoredObject cur = repo.get(data.id);
        if (cur == null)
            throw new DfException("DM_API_E_EXIST: object " + data.id + " no longer exists");
        data = cur.copy();
        dirty = false;
        return true;
    }

    /** Before the object is put into the store. */
    void storing() throws DfException {
    }

    /** After the object was put into the store. */
    void stored() throws DfException {
    }

    // ---- IDfPersistentObject

    public boolean isDeleted() throws DfException {
        return deleted;
    }

    public boolean isDirty() throws DfException {
        return dirty;
    }

    public boolean isNew() throws DfException {
        return isNewObject;
    }

    public boolean isReplica() throws DfException {
        return false;
    }

    public IDfType getType() throws DfException {
        return session.getType(data.type);
    }

    public boolean isInstanceOf(String typeName) throws DfException {
        return repo.isSubtypeOf(data.type, typeName);
    }

    public int getVStamp() throws DfException {
        return data.values.containsKey("i_vstamp") ? (Integer) raw("i_vstamp") : 0;
    }

    public IDfValidator getValidator() throws DfException {
        throw unsupported("the data dictionary (validators)");
    }

    public boolean fetch(String typeName) throws DfException {
        boolean ok = doFetch(null, false, false, null);
        if (ok)
            onDataRefresh();
        return ok;
    }

    public boolean fetchWithCaching(String currencyCheckValue, boolean usePersistentCache, boolean useSharedCache) throws DfException {
        return fetch(null);
    }

    public void save() throws DfException {
        doSave(false, null, null);
    }

    public void revert() throws DfException {
        fetch(null);
    }

    public void destroy() throws DfException {
        doDestroy(false, null);
    }

    /** Holds the object for the open transaction (the store has one writer per transaction). */
    public void lock() throws DfException {
        lockEx(false);
    }

    public void lockEx(boolean validateStamp) throws DfException {
        if (!repo.inTransaction())
            throw new DfException("DM_API_E_NO_TRANS: lock needs an open transaction");
        StoredObject cur = repo.get(data.id);
        if (validateStamp && cur != null && !String.valueOf(cur.first("i_vstamp")).equals(String.valueOf(raw("i_vstamp"))))
            throw new DfException("DM_OBJ_MGR_E_VERSION_MISMATCH: object " + data.id + " was changed since it was fetched");
    }

    public void signoff(String user, String osPassword, String reason) throws DfException {
        throw unsupported("signoff");
    }

    public IDfRelation addChildRelative(String relationTypeName, IDfId childId, String childLabel, boolean isPermanent, String description) throws DfException {
        return addRelation(relationTypeName, getObjectId(), childId, childLabel, isPermanent, description);
    }

    public IDfRelation addParentRelative(String relationTypeName, IDfId parentId, String childLabel, boolean isPermanent, String description) throws DfException {
        return addRelation(relationTypeName, parentId, getObjectId(), childLabel, isPermanent, description);
    }

    private IDfRelation addRelation(String name, IDfId parent, IDfId child, String label, boolean permanent, String description) throws DfException {
        IDfPersistentObject r = session.newObject("dm_relation");
        r.setString("relation_name", name);
        r.setId("parent_id", parent);
        r.setId("child_id", child);
        r.setString("child_label", label == null ? "" : label);
        r.setBoolean("permanent_link", permanent);
        r.setString("description", description == null ? "" : description);
        r.save();
        return (IDfRelation) r;
    }

    private String relationQuery(String side, String relationTypeName) throws DfException {
        return "select * from dm_relation where " + side + " = '" + getObjectId().getId() + "'"
            + (relationTypeName == null || relationTypeName.length() == 0 ? "" : " and relation_name = '" + relationTypeName.replace("'", "''") + "'");
    }

    public IDfCollection getChildRelatives(String relationTypeName) throws DfException {
        return new DfQuery(relationQuery("parent_id", relationTypeName)).execute(session, IDfQuery.DF_READ_QUERY);
    }

    public IDfCollection getParentRelatives(String relationTypeName) throws DfException {
        return new DfQuery(relationQuery("child_id", relationTypeName)).execute(session, IDfQuery.DF_READ_QUERY);
    }

    public void removeChildRelative(String relationTypeName, IDfId childId, String childLabel) throws DfException {
        removeRelations(relationTypeName, getObjectId(), childId, childLabel);
    }

    public void removeParentRelative(String relationTypeName, IDfId parentId, String childLabel) throws DfException {
        removeRelations(relationTypeName, parentId, getObjectId(), childLabel);
    }

    private void removeRelations(String name, IDfId parent, IDfId child, String label) throws DfException {
        for (StoredObject o : new ArrayList<StoredObject>(repo.getObjects()))
            if (repo.isSubtypeOf(o.type, "dm_relation") && name.equals(o.first("relation_name"))
                && parent.getId().equals(o.first("parent_id")) && child.getId().equals(o.first("child_id"))
                && (label == null || label.length() == 0 || label.equals(o.first("child_label"))))
                session.getObject(new DfId(o.id)).destroy();
    }

    /** The object commands "get", "set", "save", "fetch", "revert" and "destroy". */
    public String apiGet(String cmd, String args) throws DfException {
        if ("get".equalsIgnoreCase(cmd))
            return getString(args);
        throw unsupported("apiGet " + cmd);
    }

    public boolean apiSet(String cmd, String args, String value) throws DfException {
        if ("set".equalsIgnoreCase(cmd)) {
            setString(args, value);
            return true;
        }
        throw unsupported("apiSet " + cmd);
    }

    public boolean apiExec(String cmd, String args) throws DfException {
        if ("save".equalsIgnoreCase(cmd))
            save();
        else if ("fetch".equalsIgnoreCase(cmd))
            fetch(null);
        else if ("revert".equalsIgnoreCase(cmd))
            revert();
        else if ("destroy".equalsIgnoreCase(cmd))
            destroy();
        else
            throw unsupported("apiExec " + cmd);
        return true;
    }

    /** No value assistance is kept: null, as for an attribute without any. */
    public IDfList getAttrAssistance(String attrName) throws DfException {
        return null;
    }

    public IDfList getAttrAssistanceWithValues(String attrName, IDfList depAttrNameList, IDfList depAttrValueListList) throws DfException {
        return null;
    }

    public IDfList getAttrAsstDependencies(String attrName) throws DfException {
        return null;
    }

    public String getWidgetType(int environment, String attrName) throws DfException {
        throw unsupported("the data dictionary (widget types)");
    }

    /** The stand-in keeps no data-dictionary rules, so every object passes. */
    public void validateAllRules(int stopAfterNumOfErrors) throws DfException {
    }

    public void validateAttrRules(String attrName, int stopAfterNumOfErrors) throws DfException {
    }

    public void validateAttrRulesWithValue(String attrName, String value, int stopAfterNumOfErrors) throws DfException {
    }

    public void validateAttrRulesWithValues(String attrName, IDfList valueList, int stopAfterNumOfErrors) throws DfException {
    }

    public void validateObjRules(int stopAfterNumOfErrors) throws DfException {
    }

    public void validateObjRulesWithValues(IDfList attrNameList, IDfList valueListList, int stopAfterNumOfErrors) throws DfException {
    }

    public void setPartition(int partition) throws DfException {
        throw unsupported("partitions");
    }

    public int getPartition() throws DfException {
        return 0;
    }

    public void registerEvent(String message, String event, int priority, boolean sendMail) throws DfException {
        throw unsupported("event registration");
    }

    public void unRegisterEvent(String event) throws DfException {
        throw unsupported("event registration");
    }

    public void unRegisterEventEx(String event, String userName) throws DfException {
        throw unsupported("event registration");
    }

    // ---- aspects

    /** Attaches an aspect: its name is recorded and, when it names a DfPersistentObject class, that class is returned over the same data. */
    public IDfPersistentObject attachAspect(String aspectName) throws DfException {
        if (data.values.containsKey("r_aspect_name") && !data.values.get("r_aspect_name").contains(aspectName)) {
            changing("r_aspect_name");
            data.values.get("r_aspect_name").add(aspectName);
        }
        try {
            Class<?> c = Class.forName(aspectName);
            if (DfPersistentObject.class.isAssignableFrom(c)) {
                DfPersistentObject o = (DfPersistentObject) c.newInstance();
                o.bind(session, repo, data, isNewObject);
                o.dirty = dirty;
                o.init();
                return o;
            }
        } catch (ClassNotFoundException e) {
            // an aspect without a class of its own
        } catch (ReflectiveOperationException e) {
            throw new DfException("DM_API_E_ASPECT: cannot attach aspect " + aspectName, e);
        }
        return this;
    }

    public void detachAspect(String aspectName) throws DfException {
        if (data.values.containsKey("r_aspect_name") && data.values.get("r_aspect_name").contains(aspectName)) {
            changing("r_aspect_name");
            data.values.get("r_aspect_name").remove(aspectName);
        }
    }

    public String toString() {
        return data == null ? super.toString() : data.id;
    }

    /** The low-level server calls of the object's session. */
    protected com.seldevia.fc.client.impl.session.DocbaseApi getDocbaseApi() {
        return ((com.seldevia.fc.client.impl.session.ISession) getSession()).getDocbaseApi();
    }
}
