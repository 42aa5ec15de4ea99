// Stands in for the outside xCP model and runtime library (com.emc): a performer configuration that carries a service definition.
package com.emc.xcp.model.processmodel.activity;

import com.seldevia.bps.ServiceDefinition;

public interface SvcDefBasedPerformerConfiguration {
    ServiceDefinition getServiceDefinition();
}
