// Stands in for the outside repository client library (com.seldevia.fc): an IDfEnumeration over a java.util one.
package com.seldevia.fc.client;

import java.util.Enumeration;

public class DfEnumeration implements IDfEnumeration {
    private final Enumeration<?> e;

    public DfEnumeration(Enumeration<?> e) {
        this.e = e;
    }

    public boolean hasMoreElements() {
        return e.hasMoreElements();
    }

    public Object nextElement() {
        return e.nextElement();
    }
}
