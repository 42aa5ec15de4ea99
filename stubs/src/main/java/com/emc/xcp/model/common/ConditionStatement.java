// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "condition and the values it returns"; holds the values put in and hands them back.
package com.emc.xcp.model.common;

import java.io.Serializable;
import java.util.List;

public class ConditionStatement implements Serializable {
    private String name;
    private Expression conditionExpression;
    private List<DataResolutionConfig> returnValues = new java.util.ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Expression getConditionExpression() {
        return conditionExpression;
    }

    public void setConditionExpression(Expression conditionExpression) {
        this.conditionExpression = conditionExpression;
    }

    public List<DataResolutionConfig> getReturnValues() {
        return returnValues;
    }
}
