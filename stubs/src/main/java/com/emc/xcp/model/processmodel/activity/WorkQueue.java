// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "work queue performer"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.seldevia.bps.ServiceDefinition;

public class WorkQueue extends Performer {
    private ServiceDefinition skillSetServiceDefinition;

    public ServiceDefinition getSkillSetServiceDefinition() {
        return skillSetServiceDefinition;
    }

    public void setSkillSetServiceDefinition(ServiceDefinition skillSetServiceDefinition) {
        this.skillSetServiceDefinition = skillSetServiceDefinition;
    }
}
