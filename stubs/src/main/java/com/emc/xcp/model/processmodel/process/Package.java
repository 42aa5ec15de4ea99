// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "process package"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import com.emc.xcp.model.datatypes.DataType;
import java.io.Serializable;

public class Package implements Serializable {
    private String name;
    private DataType type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataType getType() {
        return type;
    }

    public void setType(DataType type) {
        this.type = type;
    }
}
