// Stands in for the outside xCP model and runtime library (com.emc): converts a model expression into an ExpressionRuntime.
package com.emc.xcp.runtime.model.impl.convertor;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.common.Expression;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionConvertor {

    public static ExpressionRuntime convert(Expression expression, List<ContextNode> contextNodes) {
        String text = expression.getExprStr();
        Map<ContextNode, Set<String>> dataNodesMap = new LinkedHashMap<>();
        for (ContextNode node : contextNodes) {
            dataNodesMap.put(node, com.emc.xcp.runtime.expression.ExpressionConvertor.getAllNodesInExpressionForContext(
                    Collections.singletonList(text), contextNodes, node));
        }
        return new ExpressionRuntime(com.emc.xcp.runtime.expression.ExpressionConvertor.convertToSpELRuntimeExpression(text,
                contextNodes), dataNodesMap);
    }
}
