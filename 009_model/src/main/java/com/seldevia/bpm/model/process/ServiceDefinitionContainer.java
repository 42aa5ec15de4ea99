/*
 * A black-box object carrying a ServiceDefinition; its setter takes a list of external references
 * together with the new definition.
 */
package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.common.BlackBoxObject;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bps.ServiceDefinition;

import java.util.List;

public interface ServiceDefinitionContainer extends BlackBoxObject{
	ServiceDefinition getServiceDefinition();
	void setServiceDefinition(List<ExternalReference> blackboxIds, ServiceDefinition value);
}
