// Stands in for the outside repository client library (com.seldevia.fc): one access entry (permit type 0 access, 1 extended, ...).
package com.seldevia.fc.client;

public class DfPermit implements IDfPermit {
    static final String[] PERMITS = {"NONE", "NONE", "BROWSE", "READ", "RELATE", "VERSION", "WRITE", "DELETE"};
    private int type;
    private String accessorName;
    private String value;

    public DfPermit() {
    }

    DfPermit(int type, String accessorName, String value) {
        this.type = type;
        this.accessorName = accessorName;
        this.value = value;
    }

    public String getAccessorName() { return accessorName; }
    public void setAccessorName(String name) { accessorName = name; }
    public int getPermitType() { return type; }
    public void setPermitType(int type) { this.type = type; }
    public String getPermitValueString() { return value; }
    public void setPermitValue(String value) { this.value = value; }
}
