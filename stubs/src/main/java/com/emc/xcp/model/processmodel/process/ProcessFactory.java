// Stands in for the outside xCP model and runtime library (com.emc): the factory of process model elements.
package com.emc.xcp.model.processmodel.process;

public class ProcessFactory {
    public static final ProcessFactory eINSTANCE = new ProcessFactory();

    public StructuredDataType createStructuredDataType() {
        return new StructuredDataType();
    }
}
