// Stands in for the outside xCP model and runtime library (com.emc): finds the context node a data path selects.
package com.emc.xcp.builder.context;

import com.emc.xcp.model.common.ContextSelection;

public class ContextSelectionUtils {

    /**
     * The selection of a dotted path: its first name is the name of one of the nodes, e.g.
     * "process.customer.city"; a path that names none of them is taken as a path in the node
     * named "process".
     */
    public static ContextSelection getContextSelectionFromNodes(String path, ContextNode[] nodes) {
        ContextSelection selection = new ContextSelection();
        int dot = path.indexOf('.');
        for (ContextNode node : nodes) {
            if (dot > 0 && node.getName().equals(path.substring(0, dot))) {
                selection.setContextNode(node);
                selection.setPath(path.substring(dot + 1));
                return selection;
            }
        }
        for (ContextNode node : nodes) {
            if (node.getName().equals("process")) {
                selection.setContextNode(node);
                selection.setPath(path);
                return selection;
            }
        }
        throw new IllegalArgumentException("No context node for the data path '" + path + "'");
    }
}
