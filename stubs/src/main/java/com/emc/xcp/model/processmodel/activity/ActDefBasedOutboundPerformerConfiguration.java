// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "outbound performer configuration run by an activity definition"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.seldevia.bpm.rtutil.ActivityDefinition;

public class ActDefBasedOutboundPerformerConfiguration extends OutboundPerformerConfiguration {
    private ActivityDefinition activityDefinition;

    public ActivityDefinition getActivityDefinition() {
        return activityDefinition;
    }

    public void setActivityDefinition(ActivityDefinition activityDefinition) {
        this.activityDefinition = activityDefinition;
    }
}
