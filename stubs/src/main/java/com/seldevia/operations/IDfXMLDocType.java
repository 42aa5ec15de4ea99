// Stands in for the DOCTYPE of an XML document as the operations read it.
package com.seldevia.operations;

public interface IDfXMLDocType {
    String getDTDSystemId();
}
