// Stands in for the outside repository client library (com.seldevia.fc): a list of values.
package com.seldevia.fc.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DfList implements IDfList {
    private final List<Object> items;

    public DfList() {
        items = new ArrayList<Object>();
    }

    public DfList(int capacity) {
        items = new ArrayList<Object>(capacity);
    }

    public DfList(int capacity, int increment) {
        this(capacity);
    }

    public DfList(Object[] values) {
        items = new ArrayList<Object>(Arrays.asList(values));
    }

    public int getCount() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }

    private DfValue value(int index) {
        return new DfValue(items.get(index));
    }

    public String getString(int index) {
        Object o = items.get(index);
        return o == null ? null : o instanceof IDfValue ? ((IDfValue) o).asString() : o.toString();
    }

    public int getInt(int index) {
        return value(index).asInteger();
    }

    public boolean getBoolean(int index) {
        return value(index).asBoolean();
    }

    public double getDouble(int index) {
        return value(index).asDouble();
    }

    public IDfId getId(int index) {
        return value(index).asId();
    }

    public IDfTime getTime(int index) {
        return value(index).asTime();
    }

    public IDfValue getValue(int index) {
        Object o = items.get(index);
        return o instanceof IDfValue ? (IDfValue) o : new DfValue(o);
    }

    public void append(Object value) {
        items.add(value);
    }

    public void appendString(String value) {
        items.add(value);
    }

    public void appendId(IDfId value) {
        items.add(value);
    }

    public void appendList(IDfList list) {
        for (int i = 0; i < list.getCount(); i++)
            items.add(list.get(i));
    }

    public void setString(int index, String value) {
        items.set(index, value);
    }

    public void removeAll() {
        items.clear();
    }

    public int findString(String value) {
        for (int i = 0; i < items.size(); i++)
            if (value != null && value.equals(getString(i)))
                return i;
        return -1;
    }

    public int findStringIndex(String value) {
        return findString(value);
    }

    public IDfList getList(int index) {
        return (IDfList) items.get(index);
    }

    public int getElementTypeAt(int index) {
        return typeCode(items.get(index));
    }

    static int typeCode(Object o) {
        if (o instanceof Boolean) return IDfValue.DF_BOOLEAN;
        if (o instanceof Integer || o instanceof Long || o instanceof Short) return IDfValue.DF_INTEGER;
        if (o instanceof String) return IDfValue.DF_STRING;
        if (o instanceof IDfId) return IDfValue.DF_ID;
        if (o instanceof IDfTime) return IDfValue.DF_TIME;
        if (o instanceof Double || o instanceof Float) return IDfValue.DF_DOUBLE;
        if (o instanceof IDfValue) return ((IDfValue) o).getDataType();
        if (o instanceof IDfList) return 4096;
        return 1024;
    }

    public String toString() {
        return items.toString();
    }
}
