// Stands in for the outside xCP model and runtime library (com.emc): the events that can send a notification.
package com.emc.xcp.model.processmodel.activity;

public enum EventType {
    WORKITEM_STARTED, WORKITEM_DELEGATED, ACTIVITY_INSTANCE_STATE_CHANGED, PRE_TIMER_EXPIRED, POST_TIMER_EXPIRED
}
