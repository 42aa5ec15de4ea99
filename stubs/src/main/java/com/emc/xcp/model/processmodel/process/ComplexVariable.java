// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "process variable of a structured data type"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

public class ComplexVariable extends Variable {
    private StructuredDataType sdtType;

    public StructuredDataType getSdtType() {
        return sdtType;
    }

    public void setSdtType(StructuredDataType sdtType) {
        this.sdtType = sdtType;
    }
}
