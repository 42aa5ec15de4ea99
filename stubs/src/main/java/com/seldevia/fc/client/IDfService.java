// Stands in for the outside repository client library (com.seldevia.fc): a service-based business object.
package com.seldevia.fc.client;

public interface IDfService {
    String getVersion();
}
