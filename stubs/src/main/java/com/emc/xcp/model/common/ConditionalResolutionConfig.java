// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "conditional resolution"; holds the values put in and hands them back.
package com.emc.xcp.model.common;

import java.util.List;

public class ConditionalResolutionConfig extends DataResolutionConfig {
    private List<ConditionStatement> conditions = new java.util.ArrayList<>();

    public List<ConditionStatement> getConditions() {
        return conditions;
    }
}
