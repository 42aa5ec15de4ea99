// Stands in for the outside xCP model and runtime library (com.emc): a design expression converted for evaluation, with the data it reads.
package com.emc.xcp.runtime.model.impl.runtimemodel;

import com.emc.xcp.builder.context.ContextNode;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class ExpressionRuntime implements Serializable {
    private final String expression;
    private final Map<ContextNode, Set<String>> dataNodesMap;

    public ExpressionRuntime(String expression, Map<ContextNode, Set<String>> dataNodesMap) {
        this.expression = expression;
        this.dataNodesMap = dataNodesMap;
    }

    /** The runtime form of the expression. */
    public String getExpression() {
        return expression;
    }

    /** The runtime form of the expression, as the engine's performer resolvers read it. */
    public String getRuntimeExpression() {
        return expression;
    }

    /** For each context node, the data paths the expression reads from it. */
    public Map<ContextNode, Set<String>> getDataNodesMap() {
        return dataNodesMap;
    }
}
