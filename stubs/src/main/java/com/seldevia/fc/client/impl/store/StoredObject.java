// Stands in for the repository server: one object kept in the repository stand-in.
package com.seldevia.fc.client.impl.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StoredObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String NULL_ID = "0000000000000000";
    public final String id;
    public final String type;
    public final LinkedHashMap<String, ArrayList<Object>> values = new LinkedHashMap<String, ArrayList<Object>>();

    public StoredObject(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public StoredObject copy() {
        return copyAs(id, type);
    }

    /** A copy under another id and type (same values). */
    public StoredObject copyAs(String newId, String newType) {
        StoredObject o = new StoredObject(newId, newType);
        for (Map.Entry<String, ArrayList<Object>> e : values.entrySet())
            o.values.put(e.getKey(), new ArrayList<Object>(e.getValue()));
        return o;
    }

    /** The first value of an attribute, or null when it has none. */
    public Object first(String attr) {
        ArrayList<Object> v = values.get(attr);
        return v == null || v.isEmpty() ? null : v.get(0);
    }
}
