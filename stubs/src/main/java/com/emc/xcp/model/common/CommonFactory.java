// Stands in for the outside xCP model and runtime library (com.emc): the factory of common model elements.
package com.emc.xcp.model.common;

public class CommonFactory {
    public static final CommonFactory eINSTANCE = new CommonFactory();

    public Expression createExpression() {
        return new Expression();
    }

    public MappingRule createMappingRule() {
        return new MappingRule();
    }
}
