// Stands in for the outside xCP model and runtime library (com.emc): a context tree node with child nodes.
package com.emc.xcp.builder.context;

import java.util.ArrayList;
import java.util.List;

public class CompositeNode extends ContextNode {
    private final List<ContextNode> children = new ArrayList<>();

    public CompositeNode(String name, Object data) {
        super(name, data);
    }

    public void addChild(ContextNode child) {
        child.setParent(this);
        children.add(child);
    }

    /** The child of that name, or null. */
    public ContextNode getChild(String name) {
        for (ContextNode child : children) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }
}
