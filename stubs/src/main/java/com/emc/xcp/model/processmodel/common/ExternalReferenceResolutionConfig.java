// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "resolution by the name of a repository user or group"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import com.emc.xcp.model.common.DataResolutionConfig;

public class ExternalReferenceResolutionConfig extends DataResolutionConfig {
    private String reference;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
