// Stands in for the outside repository client library (com.seldevia.fc): named values, in the order they were put.
package com.seldevia.fc.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class DfProperties implements IDfProperties {
    private final Map<String, Object> map;

    public DfProperties() {
        map = new LinkedHashMap<String, Object>();
    }

    public DfProperties(int capacity) {
        map = new LinkedHashMap<String, Object>(Math.max(capacity, 1));
    }

    public void put(String name, Object value) {
        map.put(name, value);
    }

    public Object get(String name) {
        return map.get(name);
    }

    private DfValue value(String name) {
        return new DfValue(map.get(name));
    }

    public String getString(String name) {
        Object o = map.get(name);
        return o == null ? null : o instanceof IDfValue ? ((IDfValue) o).asString() : o.toString();
    }

    public int getInt(String name) {
        return value(name).asInteger();
    }

    public boolean getBoolean(String name) {
        return value(name).asBoolean();
    }

    public double getDouble(String name) {
        return value(name).asDouble();
    }

    public IDfId getId(String name) {
        return value(name).asId();
    }

    public IDfTime getTime(String name) {
        return value(name).asTime();
    }

    public void putString(String name, String value) {
        map.put(name, value);
    }

    public void putInt(String name, int value) {
        map.put(name, value);
    }

    public void putBoolean(String name, boolean value) {
        map.put(name, value);
    }

    public void putId(String name, IDfId value) {
        map.put(name, value);
    }

    public void putTime(String name, IDfTime value) {
        map.put(name, value);
    }

    public void putDouble(String name, double value) {
        map.put(name, value);
    }

    public void putList(String name, IDfList value) {
        map.put(name, value);
    }

    public IDfList getList(String name) {
        return (IDfList) map.get(name);
    }

    public int getPropertyType(String name) {
        return DfList.typeCode(map.get(name));
    }

    public boolean containsProperty(String name) {
        return map.containsKey(name);
    }

    public IDfList getProperties() {
        return getPropertyNames();
    }

    public IDfList getPropertyNames() {
        return new DfList(map.keySet().toArray());
    }

    public String toString() {
        return map.toString();
    }
}
