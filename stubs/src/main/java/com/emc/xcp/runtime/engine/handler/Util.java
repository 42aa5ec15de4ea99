// Stands in for the outside xCP model and runtime library (com.emc): helpers of the runtime handlers.
package com.emc.xcp.runtime.engine.handler;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.runtime.model.Action;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Util {

    /** Joins the data the actions read, context node by context node. */
    public static Map<ContextNode, Set<String>> getContextNodeToDataNodesMapFromActions(List<Action> actions) {
        Map<ContextNode, Set<String>> map = new LinkedHashMap<>();
        for (Action action : actions) {
            for (Map.Entry<ContextNode, Set<String>> entry : action.getDataNodesMap().entrySet()) {
                Set<String> nodes = map.get(entry.getKey());
                if (nodes == null) {
                    nodes = new LinkedHashSet<>();
                    map.put(entry.getKey(), nodes);
                }
                nodes.addAll(entry.getValue());
            }
        }
        return map;
    }
}
