// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "resolution by a reference to a model element"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import com.emc.xcp.model.common.DataResolutionConfig;

public class InternalReferenceResolutionConfig extends DataResolutionConfig {
    private InternalReference reference;

    public InternalReference getReference() {
        return reference;
    }

    public void setReference(InternalReference reference) {
        this.reference = reference;
    }
}
