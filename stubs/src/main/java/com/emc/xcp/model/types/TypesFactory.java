// Stands in for the outside xCP model and runtime library (com.emc): the factory of primitive attribute types.
package com.emc.xcp.model.types;

public class TypesFactory {
    public static final TypesFactory eINSTANCE = new TypesFactory();

    public BooleanType createBooleanType() {
        return new BooleanType();
    }

    public IntegerType createIntegerType() {
        return new IntegerType();
    }

    public StringType createStringType() {
        return new StringType();
    }

    public DateTimeType createDateTimeType() {
        return new DateTimeType();
    }

    public FloatType createFloatType() {
        return new FloatType();
    }
}
