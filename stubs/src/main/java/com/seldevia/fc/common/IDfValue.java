// Stands in for the outside repository client library (com.seldevia.fc): one typed value.
package com.seldevia.fc.common;

public interface IDfValue {
    int DF_BOOLEAN = 0;
    int DF_INTEGER = 1;
    int DF_STRING = 2;
    int DF_ID = 3;
    int DF_TIME = 4;
    int DF_DOUBLE = 5;
    int DF_UNDEFINED = 6;

    int getDataType();

    boolean asBoolean();

    int asInteger();

    String asString();

    IDfId asId();

    IDfTime asTime();

    double asDouble();

    boolean equals(Object o);

    int compareTo(IDfValue other);
}
