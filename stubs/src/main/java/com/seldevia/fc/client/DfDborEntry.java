// Stands in for the outside repository client library (com.seldevia.fc): one entry of the business-object registry.
package com.seldevia.fc.client;

public class DfDborEntry implements IDfDborEntry {
    private String name;
    private String javaClass;
    private boolean serviceBased;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJavaClass() {
        return javaClass;
    }

    public void setJavaClass(String javaClass) {
        this.javaClass = javaClass;
    }

    public boolean isServiceBased() {
        return serviceBased;
    }

    public void setServiceBased(boolean serviceBased) {
        this.serviceBased = serviceBased;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
