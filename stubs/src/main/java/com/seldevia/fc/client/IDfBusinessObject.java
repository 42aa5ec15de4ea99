// Stands in for the outside repository client library (com.seldevia.fc): a type-based business object.
package com.seldevia.fc.client;

public interface IDfBusinessObject {
    String getVersion();
}
