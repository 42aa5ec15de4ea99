// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "process default settings"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import com.emc.xcp.model.processmodel.activity.EventType;
import com.seldevia.bps.ServiceDefinition;
import java.io.Serializable;
import java.util.Map;

public class DefaultSettings implements Serializable {
    private Map<EventType, ServiceDefinition> defaultEventNotificationTemplate = new java.util.LinkedHashMap<>();

    public Map<EventType, ServiceDefinition> getDefaultEventNotificationTemplate() {
        return defaultEventNotificationTemplate;
    }
}
