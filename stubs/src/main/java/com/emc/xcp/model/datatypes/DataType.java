// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "data type"; holds the values put in and hands them back.
package com.emc.xcp.model.datatypes;

import java.io.Serializable;

public class DataType implements Serializable {
    private String name;
    private String urn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrn() {
        return urn;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }
}
