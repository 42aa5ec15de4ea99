// Stands in for the outside xCP model and runtime library (com.emc): a filter on the nodes of a context tree being built.
package com.emc.xcp.builder.context;

public interface ContextNodeFilter {
    /** Whether the node goes into the tree being built. */
    boolean accept(ContextNode node);
}
