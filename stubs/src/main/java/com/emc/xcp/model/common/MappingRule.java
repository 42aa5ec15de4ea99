// Stands in for the outside xCP model and runtime library (com.emc): the design-time model element "data mapping rule": the value of an expression goes to a selected data node; holds the values put in and hands them back.
package com.emc.xcp.model.common;

import java.io.Serializable;

public class MappingRule implements Serializable {
    private Expression expression;
    private ContextSelection targetNode;

    public Expression getExpression() {
        return expression;
    }

    public void setExpression(Expression expression) {
        this.expression = expression;
    }

    public ContextSelection getTargetNode() {
        return targetNode;
    }

    public void setTargetNode(ContextSelection targetNode) {
        this.targetNode = targetNode;
    }
}
