// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "outbound performer configuration run by a service definition"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.seldevia.bps.ServiceDefinition;

public class SvcDefBasedOutboundPerformerConfiguration extends OutboundPerformerConfiguration implements SvcDefBasedPerformerConfiguration {
    private ServiceDefinition serviceDefinition;

    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    public void setServiceDefinition(ServiceDefinition serviceDefinition) {
        this.serviceDefinition = serviceDefinition;
    }
}
