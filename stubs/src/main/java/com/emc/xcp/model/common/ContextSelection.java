// Stands in for the outside xCP model and runtime library (com.emc): the design-time model element "selection of a data node": a root context node and the dotted path below it; holds the values put in and hands them back.
package com.emc.xcp.model.common;

import com.emc.xcp.builder.context.ContextNode;
import java.io.Serializable;

public class ContextSelection implements Serializable {
    private ContextNode contextNode;
    private String path;

    public ContextNode getContextNode() {
        return contextNode;
    }

    public void setContextNode(ContextNode contextNode) {
        this.contextNode = contextNode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
