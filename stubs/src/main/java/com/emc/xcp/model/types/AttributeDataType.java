// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "primitive attribute type"; holds the values put in and hands them back.
package com.emc.xcp.model.types;

import java.io.Serializable;

public abstract class AttributeDataType implements Serializable {
}
