// Stands in for the repository server: an attribute definition of a stored type.
package com.seldevia.fc.client.impl.store;

import java.io.Serializable;

public final class AttrDef implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String name;
    public final int dataType;
    public final boolean repeating;
    public final int length;

    public AttrDef(String name, int dataType, boolean repeating, int length) {
        this.name = name;
        this.dataType = dataType;
        this.repeating = repeating;
        this.length = length;
    }

    /** The value an attribute of this type holds when nothing was set. */
    public Object defaultValue() {
        switch (dataType) {
            case 0: return Boolean.FALSE;
            case 1: return Integer.valueOf(0);
            case 3: return StoredObject.NULL_ID;
            case 4: return null;
            case 5: return Double.valueOf(0);
            default: return "";
        }
    }
}
