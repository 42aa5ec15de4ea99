package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bps.services.DebugEventContext;

import java.util.Date;
import java.util.List;

/**
 * This interface provides method for application serves which interested in receiving
 * workflow events.
 */
public interface WorkflowEventListener
{
    // ----------- Workflow methods ------------

    /**
     * Occurs when workflow is created
     * @param eventContext
     */
    public void workflowCreated(DebugEventContext eventContext);

    /**
     * Occurs when workflow is started.
     * @param eventContext
     */
    public void workflowStarted(DebugEventContext eventContext);

    /**
     * Occurs when workflow has completed.
     * @param eventContext
     */
    public void workflowCompleted(DebugEventContext eventContext);

    /**
     * Occurs when workflow is forcefully aborted,
     * i.e. workflow is terminated.
     */
    public void workflowTerminated(DebugEventContext eventContext);

    /**
     * Occurs when workflow has been suspended, i.e. is "on hold."
     * @param eventContext
     */
    public void workflowSuspended(DebugEventContext eventContext);

    // ----------- WorkItem methods ------------

   /**
     * Occurs when work item is created
     * @param eventContext

     */
    public void workItemCreated(DebugEventContext eventContext);

    /**
     * Occurs when user has acquired work item and is working on it.

     * @param eventContext
     */
    public void workItemAcquired(DebugEventContext eventContext);
    
    /**
     * Occurs when WorkItem has been delegated 


     * @param eventContext
     */
    public void workItemDelegated(DebugEventContext eventContext, String delegatedTo);

    /**
     * Occurs when work item has completed.

     * @param eventContext
     */
    public void workItemCompleted(DebugEventContext eventContext);

    /**
     * Occurs when work item has paused because it encountered an error.

     * @param eventContext
     * @param ex
     */
    public void workItemPaused(DebugEventContext eventContext, Exception ex);

    // ------------- Automatic activity methods --------------------
    
    /**
     * Occurs when automatic activity is about to begin execution.

     * @param eventContext
     */
    public void autoBeforeExecute(DebugEventContext eventContext);

    /**
     * Occurs when automatic activity has executed successfully and will finish.

     * @param eventContext
     */
    public void autoAfterExecute(DebugEventContext eventContext);

    /**
     * Occurs when automatic activity actually failed.

     * @param eventContext
     * @param autoExecutionException exception to identify failure reason
     */
    public void autoExecFailed(DebugEventContext eventContext, Exception autoExecutionException);

    
    /**
     * Occurs when automatic should be retried
     * @param eventContext
     * @param retryCount how many attempts already performed
     * @param retryDate date of the next attempt 
     */

    public void autoExecWillRetry(DebugEventContext eventContext, int retryCount, Date retryDate);
    
    // ---------------- Timer methods -----------------
    /**
     * Occurs when pre-timer is expired.

     * @param eventContext
     */
    public void preTimerExpired(DebugEventContext eventContext);

    /**
     * Occurs when post-timer is expired.
     * @param eventContext
     */
    public void postTimerExpired(DebugEventContext eventContext);

    // ---------------- Notification events ----------------
    /**
     * Occurs when default notification action is assigned and it's not processed by the listener.
     * This implementation provides simple e-mail notification.


     * @param eventContext
     * @param eventType - denotes where event was called from; if it is ACTIVATED event then this will be called from nextActivity
     *        method when activity is activated; if it is COMPLETED then this is called from resolveNextActivities method when
     *        it is recognized that activity following the one just completed still won't be able to execute
     * @param subject - email subject
     * @param to - list of emails where notification should be sent
     * @param text - email message content
     */
    public void sendDefaultEmailNotification(DebugEventContext eventContext, NotificationEventTypes eventType, String subject, List<String> to, String text);
    
    /**
     * Signals that a process used a feature the engine does not support. The message describes
     * which one.
     */
    public void featureNotSupported(DebugEventContext eventContext, String featureMessage);
    
    /**
     * Occurs in a situation when performer cannot be resolved. This can occur
     * when performers defined for the step which is about to execute cannot be
     * determined for some reasons. These reason includes unknow group, malformed 
     * queries, etc.  
     * @param eventContext
     * @param ex
     */
    public void performerCouldNotBeResolved(DebugEventContext eventContext, Exception ex); 
    
}
