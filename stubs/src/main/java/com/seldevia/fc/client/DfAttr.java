// Stands in for the outside repository client library (com.seldevia.fc): an attribute definition.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;

public class DfAttr implements IDfAttr {
    private final AttrDef def;

    public DfAttr(AttrDef def) {
        this.def = def;
    }

    public String getName() {
        return def.name;
    }

    public int getDataType() {
        return def.dataType;
    }

    public boolean isRepeating() {
        return def.repeating;
    }

    public int getLength() {
        return def.length;
    }

    public boolean isQualifiable() {
        return true;
    }

    public String toString() {
        return def.name;
    }
}
