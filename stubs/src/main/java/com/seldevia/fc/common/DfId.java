// Stands in for the outside repository client library (com.seldevia.fc): an object id of 16 hex digits (first two: type tag).
package com.seldevia.fc.common;

import java.io.Serializable;

public class DfId implements IDfId, Serializable, Comparable<Object> {
    public static final String NULL_ID = "0000000000000000";
    public static final DfId DF_NULLID = new DfId(NULL_ID);
    private final String id;

    public DfId(String id) {
        this.id = id == null || id.length() == 0 ? NULL_ID : id;
    }

    public static boolean isObjectId(String id) {
        return id != null && id.length() == 16 && id.matches("[0-9a-fA-F]{16}") && !NULL_ID.equals(id);
    }

    public static IDfId valueOf(String id) {
        return new DfId(id);
    }

    public String getId() {
        return id;
    }

    public boolean isNull() {
        return NULL_ID.equals(id) || "0".equals(id);
    }

    public boolean isObjectId() {
        return isObjectId(id);
    }

    public int getTypePart() {
        try {
            return Integer.parseInt(id.substring(0, 2), 16);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String getDocbaseId() {
        return id.length() == 16 ? id.substring(2, 8) : "";
    }

    public int compareTo(IDfId other) {
        return id.compareTo(other.getId());
    }

    public int compareTo(Object other) {
        return compareTo((IDfId) other);
    }

    public boolean equals(Object o) {
        return o instanceof IDfId && id.equals(((IDfId) o).getId());
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}
