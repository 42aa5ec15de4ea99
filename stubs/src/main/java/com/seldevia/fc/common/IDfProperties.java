// Stands in for the outside repository client library (com.seldevia.fc): named values.
package com.seldevia.fc.common;

public interface IDfProperties {
    void put(String name, Object value) throws DfException;

    Object get(String name) throws DfException;

    String getString(String name) throws DfException;

    int getInt(String name) throws DfException;

    boolean getBoolean(String name) throws DfException;

    double getDouble(String name) throws DfException;

    IDfId getId(String name) throws DfException;

    IDfTime getTime(String name) throws DfException;

    void putString(String name, String value) throws DfException;

    void putInt(String name, int value) throws DfException;

    void putBoolean(String name, boolean value) throws DfException;

    void putId(String name, IDfId value) throws DfException;

    void putTime(String name, IDfTime value) throws DfException;

    void putDouble(String name, double value) throws DfException;

    void putList(String name, IDfList value) throws DfException;

    IDfList getList(String name) throws DfException;

    /** 0..5 for the value types, 4096 for a list, 1024 for any other object. */
    int getPropertyType(String name) throws DfException;

    boolean containsProperty(String name) throws DfException;

    IDfList getProperties() throws DfException;

    IDfList getPropertyNames() throws DfException;
}
