// Stands in for the outside repository client library (com.seldevia.fc): one entry of the business-object registry.
package com.seldevia.fc.client;

public interface IDfDborEntry {
    String getName();

    void setName(String name);

    String getJavaClass();

    void setJavaClass(String javaClass);

    boolean isServiceBased();

    void setServiceBased(boolean serviceBased);

    String getVersion();

    void setVersion(String version);
}
