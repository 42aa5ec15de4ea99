// Stands in for the outside repository client library (com.seldevia.fc): an object id.
package com.seldevia.fc.common;

public interface IDfId {
    String getId();

    boolean isNull();

    boolean isObjectId();

    int getTypePart();

    String getDocbaseId();

    int compareTo(IDfId id);

    boolean equals(Object o);
}
