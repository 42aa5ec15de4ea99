// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "process variable"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import java.io.Serializable;

public abstract class Variable implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
