// Stands in for the repository server: a type kept in the repository stand-in.
package com.seldevia.fc.client.impl.store;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class StoredType implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String name;
    public String superName;
    public final LinkedHashMap<String, AttrDef> ownAttrs = new LinkedHashMap<String, AttrDef>();

    public StoredType(String name, String superName) {
        this.name = name;
        this.superName = superName;
    }

    StoredType copy() {
        StoredType t = new StoredType(name, superName);
        t.ownAttrs.putAll(ownAttrs);
        return t;
    }
}
