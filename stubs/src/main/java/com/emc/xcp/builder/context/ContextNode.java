// Stands in for the outside xCP model and runtime library (com.emc): a node of the data context tree that expressions refer to.
package com.emc.xcp.builder.context;

import java.io.Serializable;

public class ContextNode implements Serializable {
    private final String name;
    private final Object data;
    private CompositeNode parent;

    public ContextNode(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    /** The model element the node stands for (a process, a variable, an attribute, a package). */
    public Object getData() {
        return data;
    }

    void setParent(CompositeNode parent) {
        this.parent = parent;
    }

    /** The names from below the root down to this node, joined by dots ("" for a root). */
    public String getPath() {
        if (parent == null) {
            return "";
        }
        String up = parent.getPath();
        return up.length() == 0 ? name : up + "." + name;
    }

    public String toString() {
        return name;
    }
}
