/*
 * Extends Performer with an external reference to a task priority module and a service definition
 * container for skill sets, each with a getter and setter.
 */
package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;

/**
 * A work queue performer.
 */
public interface WorkQueue extends Performer {
	ExternalReference getTaskPriorityModule();
	void setTaskPriorityModule(ExternalReference value);
	ServiceDefinitionContainer getSkillSetServiceDefContainer();
	void setSkillSetServiceDefContainer(ServiceDefinitionContainer value);
}
