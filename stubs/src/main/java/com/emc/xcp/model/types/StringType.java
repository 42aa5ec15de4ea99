// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "string type"; holds the values put in and hands them back.
package com.emc.xcp.model.types;

public class StringType extends AttributeDataType {
    private int length;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
