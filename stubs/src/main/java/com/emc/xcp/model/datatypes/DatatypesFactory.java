// Stands in for the outside xCP model and runtime library (com.emc): the factory of data type elements.
package com.emc.xcp.model.datatypes;

public class DatatypesFactory {
    public static final DatatypesFactory eINSTANCE = new DatatypesFactory();

    public Attribute createAttribute() {
        return new Attribute();
    }
}
