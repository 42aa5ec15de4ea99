// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "reference to a model element"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import java.io.Serializable;

public class InternalReference implements Serializable {
    private Object refValue;

    public Object getRefValue() {
        return refValue;
    }

    public void setRefValue(Object refValue) {
        this.refValue = refValue;
    }
}
