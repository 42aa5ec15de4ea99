// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "process variable of a primitive type"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import com.emc.xcp.model.datatypes.Attribute;

public class SimpleVariable extends Variable {
    private Attribute attribute;

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }
}
