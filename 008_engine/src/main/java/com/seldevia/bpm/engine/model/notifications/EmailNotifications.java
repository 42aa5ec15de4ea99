/*
 * Maps each notification event type to the service definition used as its email template. The
 * constructor's map replaces the initial empty one and is handed out by reference, not copied.
 */
package com.seldevia.bpm.engine.model.notifications;

import com.seldevia.bps.ServiceDefinition;

import java.util.HashMap;
import java.util.Map;

public class EmailNotifications 
{
    private Map<NotificationEventTypes,ServiceDefinition> eventTypeTemplateMap = new HashMap<NotificationEventTypes,ServiceDefinition>(); 

    public EmailNotifications(Map<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap)
    {
        this.eventTypeTemplateMap = eventTypeTemplateMap;
    }

    public Map<NotificationEventTypes, ServiceDefinition> getEventTypeTemplateMap() 
    {
        return this.eventTypeTemplateMap;
    }
    
    /**
     * Returns null for an event type the map lacks. A null map given to the constructor makes this
     * throw NullPointerException.
     */
    public ServiceDefinition getServiceDefinition(NotificationEventTypes notificationType)
    {
        return eventTypeTemplateMap.get(notificationType);
    }
}
