/*
 * Event kinds for notifications: timer expiry before or after, and task failure, creation or
 * delegation.
 */
package com.seldevia.bpm.engine.model.notifications;

public enum NotificationEventTypes {
    PRE_TIMER_EXPIRED,
    POST_TIMER_EXPIRED,
    TASK_FAILED,
    TASK_CREATED,
    TASK_DELEGATED
}
