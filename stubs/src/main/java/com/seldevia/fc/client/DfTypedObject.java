// Stands in for the outside repository client library (com.seldevia.fc): typed get/set of single and repeating attribute values.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public abstract class DfTypedObject implements IDfTypedObject {
    IDfSession session;
    IDfSessionManager sessionManager;

    /** The attributes, in order. */
    abstract List<AttrDef> attrList();

    /** The stored values of an attribute (lower-case name), or null when there is no such attribute. */
    abstract ArrayList<Object> valuesOf(String attr);

    /** Called before a value changes. */
    void changing(String attr) throws DfException {
    }

    private AttrDef def(String attr) throws DfException {
        if (attr != null)
            for (AttrDef a : attrList())
                if (a.name.equalsIgnoreCase(attr))
                    return a;
        throw new DfException("DM_API_E_BADATTRNAME: bad attribute name '" + attr + "' for " + describeSelf());
    }

    String describeSelf() {
        return "object";
    }

    private ArrayList<Object> vals(String attr) throws DfException {
        return valuesOf(def(attr).name);
    }

    static Object toApi(Object stored, int type) {
        if (type == IDfValue.DF_ID)
            return new DfId((String) stored);
        if (type == IDfValue.DF_TIME)
            return new DfTime((Date) stored);
        return stored;
    }

    static Object toStored(Object api, int type) {
        DfValue v = new DfValue(api, type);
        switch (type) {
            case IDfValue.DF_BOOLEAN: return v.asBoolean();
            case IDfValue.DF_INTEGER: return v.asInteger();
            case IDfValue.DF_ID: return v.asId().getId();
            case IDfValue.DF_TIME: return v.asTime().isNullDate() ? null : v.asTime().getDate();
            case IDfValue.DF_DOUBLE: return v.asDouble();
            default: return v.asString();
        }
    }

    private IDfValue value(String attr, int index, boolean repeating) throws DfException {
        AttrDef a = def(attr);
        ArrayList<Object> v = valuesOf(a.name);
        if (index < 0 || index >= v.size()) {
            if (!repeating && index == 0)
                return new DfValue(toApi(a.defaultValue(), a.dataType), a.dataType);
            throw new DfException("DM_API_E_BADINDEX: index " + index + " out of range for attribute " + a.name);
        }
        return new DfValue(toApi(v.get(index), a.dataType), a.dataType);
    }

    private void put(String attr, int index, Object api, boolean insert) throws DfException {
        AttrDef a = def(attr);
        changing(a.name);
        ArrayList<Object> v = valuesOf(a.name);
        Object s = toStored(api, a.dataType);
        if (!a.repeating && (insert || index > 0))
            throw new DfException("DM_API_E_NOT_REPEATING: attribute " + a.name + " is not repeating");
        if (index < 0 || index > v.size())
            throw new DfException("DM_API_E_BADINDEX: index " + index + " out of range for attribute " + a.name);
        if (insert || index == v.size())
            v.add(index, s);
        else
            v.set(index, s);
    }

    private int find(String attr, Object api) throws DfException {
        AttrDef a = def(attr);
        IDfValue wanted = new DfValue(api, a.dataType);
        ArrayList<Object> v = valuesOf(a.name);
        for (int i = 0; i < v.size(); i++)
            if (new DfValue(toApi(v.get(i), a.dataType), a.dataType).equals(wanted))
                return i;
        return -1;
    }

    public void appendBoolean(String attr, boolean value) throws DfException { put(attr, vals(attr).size(), value, true); }
    public void appendDouble(String attr, double value) throws DfException { put(attr, vals(attr).size(), value, true); }
    public void appendId(String attr, IDfId value) throws DfException { put(attr, vals(attr).size(), value, true); }
    public void appendInt(String attr, int value) throws DfException { put(attr, vals(attr).size(), value, true); }
    public void appendString(String attr, String value) throws DfException { put(attr, vals(attr).size(), value, true); }
    public void appendTime(String attr, IDfTime value) throws DfException { put(attr, vals(attr).size(), value, true); }
    public void appendValue(String attr, IDfValue value) throws DfException { put(attr, vals(attr).size(), value, true); }

    public void insertBoolean(String attr, int i, boolean value) throws DfException { put(attr, i, value, true); }
    public void insertDouble(String attr, int i, double value) throws DfException { put(attr, i, value, true); }
    public void insertId(String attr, int i, IDfId value) throws DfException { put(attr, i, value, true); }
    public void insertInt(String attr, int i, int value) throws DfException { put(attr, i, value, true); }
    public void insertString(String attr, int i, String value) throws DfException { put(attr, i, value, true); }
    public void insertTime(String attr, int i, IDfTime value) throws DfException { put(attr, i, value, true); }
    public void insertValue(String attr, int i, IDfValue value) throws DfException { put(attr, i, value, true); }

    public void setBoolean(String attr, boolean value) throws DfException { put(attr, 0, value, false); }
    public void setDouble(String attr, double value) throws DfException { put(attr, 0, value, false); }
    public void setId(String attr, IDfId value) throws DfException { put(attr, 0, value, false); }
    public void setInt(String attr, int value) throws DfException { put(attr, 0, value, false); }
    public void setString(String attr, String value) throws DfException { put(attr, 0, value, false); }
    public void setTime(String attr, IDfTime value) throws DfException { put(attr, 0, value, false); }
    public void setValue(String attr, IDfValue value) throws DfException { put(attr, 0, value, false); }

    public void setRepeatingBoolean(String attr, int i, boolean value) throws DfException { put(attr, i, value, false); }
    public void setRepeatingDouble(String attr, int i, double value) throws DfException { put(attr, i, value, false); }
    public void setRepeatingId(String attr, int i, IDfId value) throws DfException { put(attr, i, value, false); }
    public void setRepeatingInt(String attr, int i, int value) throws DfException { put(attr, i, value, false); }
    public void setRepeatingString(String attr, int i, String value) throws DfException { put(attr, i, value, false); }
    public void setRepeatingTime(String attr, int i, IDfTime value) throws DfException { put(attr, i, value, false); }
    public void setRepeatingValue(String attr, int i, IDfValue value) throws DfException { put(attr, i, value, false); }

    public boolean getBoolean(String attr) throws DfException { return value(attr, 0, false).asBoolean(); }
    public double getDouble(String attr) throws DfException { return value(attr, 0, false).asDouble(); }
    public IDfId getId(String attr) throws DfException { return value(attr, 0, false).asId(); }
    public int getInt(String attr) throws DfException { return value(attr, 0, false).asInteger(); }
    public long getLong(String attr) throws DfException { return (long) value(attr, 0, false).asDouble(); }
    public String getString(String attr) throws DfException { return value(attr, 0, false).asString(); }
    public IDfTime getTime(String attr) throws DfException { return value(attr, 0, false).asTime(); }
    public IDfValue getValue(String attr) throws DfException { return value(attr, 0, false); }

    public boolean getRepeatingBoolean(String attr, int i) throws DfException { return value(attr, i, true).asBoolean(); }
    public double getRepeatingDouble(String attr, int i) throws DfException { return value(attr, i, true).asDouble(); }
    public IDfId getRepeatingId(String attr, int i) throws DfException { return value(attr, i, true).asId(); }
    public int getRepeatingInt(String attr, int i) throws DfException { return value(attr, i, true).asInteger(); }
    public long getRepeatingLong(String attr, int i) throws DfException { return (long) value(attr, i, true).asDouble(); }
    public String getRepeatingString(String attr, int i) throws DfException { return value(attr, i, true).asString(); }
    public IDfTime getRepeatingTime(String attr, int i) throws DfException { return value(attr, i, true).asTime(); }
    public IDfValue getRepeatingValue(String attr, int i) throws DfException { return value(attr, i, true); }

    public int findBoolean(String attr, boolean value) throws DfException { return find(attr, value); }
    public int findDouble(String attr, double value) throws DfException { return find(attr, value); }
    public int findId(String attr, IDfId value) throws DfException { return find(attr, value); }
    public int findInt(String attr, int value) throws DfException { return find(attr, value); }
    public int findString(String attr, String value) throws DfException { return find(attr, value); }
    public int findTime(String attr, IDfTime value) throws DfException { return find(attr, value); }
    public int findValue(String attr, IDfValue value) throws DfException { return find(attr, value); }

    public String getAllRepeatingStrings(String attr, String separator) throws DfException {
        StringBuilder sb = new StringBuilder();
        int n = vals(attr).size();
        for (int i = 0; i < n; i++)
            sb.append(i > 0 ? (separator == null ? "," : separator) : "").append(getRepeatingString(attr, i));
        return sb.toString();
    }

    public int getValueCount(String attr) throws DfException {
        return vals(attr).size();
    }

    public IDfValue getValueAt(int index) throws DfException {
        return getValue(attrList().get(index).name);
    }

    public void remove(String attr, int index) throws DfException {
        changing(def(attr).name);
        ArrayList<Object> v = vals(attr);
        if (index < 0 || index >= v.size())
            throw new DfException("DM_API_E_BADINDEX: index " + index + " out of range for attribute " + attr);
        v.remove(index);
    }

    public void removeAll(String attr) throws DfException {
        truncate(attr, 0);
    }

    public void truncate(String attr, int index) throws DfException {
        AttrDef a = def(attr);
        changing(a.name);
        ArrayList<Object> v = valuesOf(a.name);
        while (v.size() > Math.max(index, 0))
            v.remove(v.size() - 1);
        if (!a.repeating && v.isEmpty())
            v.add(a.defaultValue());
    }

    public boolean isNull(String attr) throws DfException {
        AttrDef a = def(attr);
        ArrayList<Object> v = valuesOf(a.name);
        if (v.isEmpty() || v.get(0) == null)
            return true;
        return a.dataType == IDfValue.DF_ID && new DfId((String) v.get(0)).isNull();
    }

    public void setNull(String attr) throws DfException {
        AttrDef a = def(attr);
        changing(a.name);
        ArrayList<Object> v = valuesOf(a.name);
        v.clear();
        if (!a.repeating)
            v.add(a.defaultValue());
    }

    public boolean hasAttr(String attr) throws DfException {
        return findAttrIndex(attr) >= 0;
    }

    public int findAttrIndex(String attr) throws DfException {
        List<AttrDef> l = attrList();
        for (int i = 0; i < l.size(); i++)
            if (l.get(i).name.equalsIgnoreCase(attr))
                return i;
        return -1;
    }

    public IDfAttr getAttr(int index) throws DfException {
        return new DfAttr(attrList().get(index));
    }

    public int getAttrCount() throws DfException {
        return attrList().size();
    }

    public int getAttrDataType(String attr) throws DfException {
        return def(attr).dataType;
    }

    public boolean isAttrRepeating(String attr) throws DfException {
        return def(attr).repeating;
    }

    public Enumeration enumAttrs() throws DfException {
        Vector<IDfAttr> v = new Vector<IDfAttr>();
        for (AttrDef a : attrList())
            v.add(new DfAttr(a));
        return v.elements();
    }

    public String dump() throws DfException {
        StringBuilder sb = new StringBuilder();
        for (AttrDef a : attrList())
            sb.append(a.name).append(a.repeating ? " [" + valuesOf(a.name).size() + "]" : "").append(" : ")
              .append(getAllRepeatingStrings(a.name, ", ")).append('\n');
        return sb.toString();
    }

    public IDfId getObjectId() throws DfException {
        return findAttrIndex("r_object_id") >= 0 ? getId("r_object_id") : DfId.DF_NULLID;
    }

    public IDfSession getSession() {
        return session;
    }

    public IDfSession getObjectSession() {
        return session;
    }

    public IDfSession getOriginalSession() {
        return session;
    }

    public IDfSessionManager getSessionManager() {
        return sessionManager != null ? sessionManager : session == null ? null : session.getSessionManager();
    }

    public void setSessionManager(IDfSessionManager sessionManager) throws DfException {
        this.sessionManager = sessionManager;
    }
}
