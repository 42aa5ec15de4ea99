package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.process.ServiceDefinitionContainer;

/**
 * Base of the automatic performer configurations; holds the service definition.
 */
public interface SystemPerformerConfiguration extends PerformerConfiguration {
	/**
	 * Shared by the outbound, inbound step and inbound initiate configurations.
	 */
	ServiceDefinitionContainer getServiceDefinitionContainer();
	void setServiceDefinitionContainer(ServiceDefinitionContainer value);
}
