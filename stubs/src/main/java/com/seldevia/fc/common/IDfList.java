// Stands in for the outside repository client library (com.seldevia.fc): a list of values.
package com.seldevia.fc.common;

public interface IDfList {
    int getCount();

    Object get(int index);

    String getString(int index);

    int getInt(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    IDfId getId(int index);

    IDfTime getTime(int index);

    IDfValue getValue(int index);

    void append(Object value);

    void appendString(String value);

    void appendId(IDfId value);

    void appendList(IDfList list);

    void setString(int index, String value);

    void removeAll();

    int findString(String value);

    int findStringIndex(String value);

    IDfList getList(int index);

    /** 0..5 for the value types, 4096 for a list, 1024 for any other object. */
    int getElementTypeAt(int index);
}
