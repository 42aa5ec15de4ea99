// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "datetime type"; holds the values put in and hands them back.
package com.emc.xcp.model.types;

public class DateTimeType extends AttributeDataType {
}
