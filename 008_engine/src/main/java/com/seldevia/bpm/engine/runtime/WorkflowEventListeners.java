/*
 * Fans out workflow, workitem, timer and notification events from the engine to each registered
 * WorkflowEventListener through one shared, eagerly created registry. Each send method reads ids
 * from the workflow, workitem, timer key or plain arguments and packs them into a
 * DebugEventContext. It then copies the listener list into an array and calls the matching
 * listener method on each entry in registration order. In most send methods any Throwable from a
 * listener is printed with printStackTrace and the loop moves on to the next listener. Listeners
 * are added and removed through the singleton returned by getInstance.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.engine.model.timers.TimerType;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bps.services.DebugEventContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkflowEventListeners {

    /**
     * Created when the class is initialised, and the private constructor allows no other instance,
     * so every caller of getInstance shares this one listener list.
     */
    private static WorkflowEventListeners instance = new WorkflowEventListeners();
    /**
     * ArrayList keeps registration order, which is the order listeners are called in, and accepts
     * the same listener more than once.
     */
    private List<WorkflowEventListener> eventListeners = new ArrayList<WorkflowEventListener>();

    private WorkflowEventListeners() {
    }

    public static WorkflowEventListeners getInstance() {
        return instance;
    }

    /**
     * Locks on the singleton. Adding a listener that is already present adds a second entry, so
     * that listener is then called twice per event.
     */
    public synchronized void addListener(WorkflowEventListener eventListener) {
        eventListeners.add(eventListener);
    }

    /**
     * Removes only the first entry equal to the given listener, as ArrayList.remove(Object) does,
     * so a listener added twice stays registered once. Removing one that was never added changes
     * nothing.
     */
    public synchronized void removeListener(WorkflowEventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    /**
     * Swaps in a fresh empty list instead of clearing the current one, so a send method that has
     * already copied its array still delivers to the old listeners.
     */
    public void clearListeners() {
        eventListeners = new ArrayList<WorkflowEventListener>();
    }

    /**
     * Counts entries, so a listener registered twice counts as two.
     */
    public int getListenerCount() {
        return eventListeners.size();
    }

    /**
     * The context carries the process id, the activity id passed in by the caller and the workflow
     * key, with no workitem id.
     */
    public void sendWorkflowCreatedEvent(Workflow workflow,
                                         String initiateActivityId) {

        String processId = workflow.getProcessId();
        String workflowId = workflow.getKey();

        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        // One context object is built here and passed to every listener in this call.
        DebugEventContext debugEventContext =
                new DebugEventContext(processId, initiateActivityId, workflowId);

        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workflowCreated(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as sendWorkflowCreatedEvent, with the caller's activity id again in the context's
     * activity slot, but it calls workflowStarted.
     */
    public void sendWorkflowStartedEvent(Workflow workflow,
                                         String initiateActivityId) {

        String processId = workflow.getProcessId();
        String workflowId = workflow.getKey();

        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(processId, initiateActivityId, workflowId);

        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workflowStarted(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes null as the activity id, so only the process id and workflow key identify this event.
     */
    public void sendWorkflowCompletedEvent(Workflow workflow) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), null,
                        workflow.getKey());

        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workflowCompleted(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built like the completed event, with a null activity id, but it calls workflowTerminated.
     */
    public void sendWorkflowTerminatedEvent(Workflow workflow) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), null,
                        workflow.getKey());

        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workflowTerminated(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with the completed and terminated events, the context has a null activity id.
     */
    public void sendWorkflowSuspendedEvent(Workflow workflow) {
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), null,
                        workflow.getKey());
        // Like the other events, this one walks a copy of the listeners, so an add or remove
        // during this loop, even from inside a listener, does not disturb this pass.
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workflowSuspended(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    public void sendWorkitemCreatedEvent(Workflow workflow, Workitem workitem) {
        String processId = workflow.getProcessId();
        String workflowId = workflow.getKey();

        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        for (WorkflowEventListener eventListener : lsnrArray) {

            // Unlike the other senders, a new DebugEventContext is built inside the loop, so each
            // listener gets its own context object holding the workitem's activity id and key
            // beside the workflow's process id and key.
            DebugEventContext debugEventContext =
                    new DebugEventContext(processId, workitem.getActivityId(),
                                          workflowId, workitem.getKey());
            try {
                eventListener.workItemCreated(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The caller passes the process id directly, and the workflow id comes from the workitem
     * rather than from a Workflow object.
     */
    public void sendWorkitemAcquiredEvent(String processId,
                                          Workitem workitem) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
            new DebugEventContext(processId, workitem.getActivityId(),
                    workitem.getWorkflowId(), workitem.getKey());
        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workItemAcquired(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void sendWorkitemDelegatedEvent(
             String processId, Workitem workitem) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
            new DebugEventContext(processId, workitem.getActivityId(),
                    workitem.getWorkflowId(), workitem.getKey());
        for (WorkflowEventListener eventListener : lsnrArray) {
          try {
              // getPerformerName is called once per listener, so each listener sees whatever
              // performer name the workitem holds at that moment.
              eventListener.workItemDelegated(debugEventContext, workitem.
                                              getPerformerName());
          } catch (Throwable e) {
              e.printStackTrace();
          }
        }
    }

    /**
     * Takes the process id from the workflow but the workflow id from workitem.getWorkflowId(),
     * not from workflow.getKey().
     */
    public void sendWorkitemCompletedEvent(Workflow workflow, Workitem workitem) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), workitem.getActivityId(),
                        workitem.getWorkflowId(), workitem.getKey());
        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workItemCompleted(debugEventContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The exception passed in is handed to each listener unchanged along with the context.
     */
    public void sendWorkitemPaused(Workflow workflow, Workitem workitem, Exception e) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), workitem.getActivityId(),
                        workitem.getWorkflowId(), workitem.getKey());

        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.workItemPaused(debugEventContext, e);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the same four-id context as sendAutoAfterExecuteEvent; the two differ only in the
     * listener method they call.
     */
    public void sendAutoBeforeExecuteEvent(Workflow workflow, Workitem workitem) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), workitem.getActivityId(),
                        workitem.getWorkflowId(), workitem.getKey());

        for(WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.autoBeforeExecute(debugEventContext);
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void sendAutoAfterExecuteEvent(Workflow workflow, Workitem workitem) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), workitem.getActivityId(),
                        workitem.getWorkflowId(), workitem.getKey());

        for(WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.autoAfterExecute(debugEventContext);
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void sendAutoExecutionFailedEvent(Workflow workflow, Workitem workitem, Exception e) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), workitem.getActivityId(),
                        workitem.getWorkflowId(), workitem.getKey());

        for(WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.autoExecFailed(debugEventContext, e);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * All ids, including the workitem id and timer name, come from the timer key alone, and the
     * expiration time in milliseconds is wrapped in a Date for the context.
     */
    public void sendTimerExpiredEvent(TimerState timerState) {
        TimerKey timerKey = timerState.getKey();

        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext = new
                DebugEventContext(timerKey.getProcessId(), timerKey.getActivityId(),
                                  timerKey.getWorkflowId(), timerKey.getWorkitemId(),
                                  timerKey.getTimerName(),
                                  new Date(timerState.getExpirationTimeInMillis()));

        // Only TimerType.PRE_TIMER goes to preTimerExpired; every other type, and a null type,
        // goes to postTimerExpired.
        if(timerState.getType() == TimerType.PRE_TIMER) {
            for (WorkflowEventListener eventListener : lsnrArray) {
                try {
                    eventListener.preTimerExpired(debugEventContext);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (WorkflowEventListener eventListener : lsnrArray) {
                try {
                    eventListener.postTimerExpired(debugEventContext);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a four-id context with no timer fields and passes it to the DebugEventContext
     * overload.
     */
    public void sendFeatureNotSupported(String processId, String activityId,
                                        String workflowId, String workitemId,
                                        String featureName) {
        DebugEventContext debugEventContext = new DebugEventContext(processId, activityId,
    workflowId, workitemId);
        sendFeatureNotSupported(debugEventContext, featureName);
    }

    /**
     * This variant also puts the timer name and expiry date into the context before delegating.
     */
    public void sendFeatureNotSupported(String processId, String activityId,
                                        String workflowId, String workitemId,
                                        String timerName, Date expiredDate,
                                        String featureName) {
DebugEventContext debugEventContext = new DebugEventContext(processId, activityId,
 workflowId, workitemId, timerName, expiredDate);
        sendFeatureNotSupported(debugEventContext, featureName);
    }

    /**
     * Both other overloads end here, and the context is passed to each listener exactly as given.
     */
    public void sendFeatureNotSupported(DebugEventContext debugEventContext,
                                        String featureName) {
        WorkflowEventListener[] lsnrArray = eventListeners.
                toArray(new WorkflowEventListener[0]);

        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.featureNotSupported(debugEventContext, featureName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parameters arrive with workflowId before activityId, while the context constructor takes
     * activityId first, so the call below swaps them into place. The retry count and futureDate go
     * to each listener beside the context.
     */
    public void sendAutoExecutionWillRetryEvent(String processId, String workflowId,
                                                String activityId, String workitemId,
                                                int execRetriedCount,
                                                Date futureDate) {
        WorkflowEventListener[] lsnrArray = eventListeners.
                toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext = new DebugEventContext(processId, activityId,
         workflowId, workitemId);
        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.autoExecWillRetry(debugEventContext, execRetriedCount, futureDate);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No mail is sent here: the event type, sender address, recipient list and message are passed
     * unchanged to each listener's sendDefaultEmailNotification.
     */
    public void sendDefaultEmailNotification(String processId, String activityId,
                                             String workflowId, String workitemId,
                                             NotificationEventTypes eventType,
                                             String fromUserEmail,
                                             List<String> recipientEmails,
                                             String message) {
        WorkflowEventListener[] lsnrArray = eventListeners.
                toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext = new DebugEventContext(processId, activityId,
         workflowId, workitemId);
        for (WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.sendDefaultEmailNotification(debugEventContext, eventType, fromUserEmail,
                                                           recipientEmails, message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context's workitem id is null here; the activity id comes from the Activity model object
     * and the workflow id from workflow.getKey().
     */
    public void sendPerformerCouldNotBeResolved(Workflow workflow,
                                                Activity activity,
                                                Exception e) {
        WorkflowEventListener[] lsnrArray = eventListeners.toArray(new WorkflowEventListener[0]);
        DebugEventContext debugEventContext =
                new DebugEventContext(workflow.getProcessId(), activity.getId(), workflow.getKey(), null);

        for(WorkflowEventListener eventListener : lsnrArray) {
            try {
                eventListener.performerCouldNotBeResolved(debugEventContext, e);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
