// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "conditional transition"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.emc.xcp.model.common.ConditionalResolutionConfig;

public class ConditionalTransition extends Transition {
    private ConditionalResolutionConfig resolver;

    public ConditionalResolutionConfig getResolver() {
        return resolver;
    }

    public void setResolver(ConditionalResolutionConfig resolver) {
        this.resolver = resolver;
    }
}
