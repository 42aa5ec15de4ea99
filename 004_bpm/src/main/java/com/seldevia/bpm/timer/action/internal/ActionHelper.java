package com.seldevia.bpm.timer.action.internal;

import com.seldevia.bpm.timer.event.TimerEvent;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

/**
 * Action auxiliary methods
 * 
 */
public final class ActionHelper
{

    /**
     * Constructor
     */
    private ActionHelper()
    {
        super();
    }

    // ////////////////////////////////////////////////////////
    // misc
    // ////////////////////////////////////////////////////////

    /**
     * Returns the state of a specific activity within the workflow.
     * 
     * @param workflow
     * @param activitySequenceNumber
     * 
     * @return The state of the activity. If activity state could not
     *         be found, then (-1) is returned.
     * 
     * @throws DfException
     */
    static public int getActivityState(IDfWorkflow workflow,
            int activitySequenceNumber) throws DfException
    {
        // Activities are matched by their sequence number, not by their position in the list. The
        // first match wins.
        for (int x = 0; x < workflow.getActivityCount(); ++x)
        {
            if (workflow.getActSeqno(x) == activitySequenceNumber)
            {
                return workflow.getActState(x);
            }
        }

        DfLogger
                .error(
                        ActionHelper.class,
                        "Apparent error in workflow [{0}] definition - activity sequence number [{1}] is too high",
                        new String[]
                        { workflow.getObjectId().toString(),
                                Integer.toString(activitySequenceNumber) },
                        null);

        // Callers must treat -1 as "not found", because it is not a valid activity state.
        return -1;
    }

    /**
     * Send an event to the specified workflow supervisor.
     * 
     * @param workflow
     * @param activitySequenceNumber
     * @param event
     * @param msg
     * 
     * @throws DfException
     */
    static public void notifySuper(IDfWorkflow workflow,
            int activitySequenceNumber, TimerEvent event, String msg)
            throws DfException
    {
        DfLogger.debug(ActionHelper.class,
                "Notifying workflow supervisor [{0}] event=[{1}] message=[{2}]", new String[]
                { workflow.getSupervisorName(), event.getEventName(), msg }, null);

        // The supervisor name goes through ResolvedUsers, so a plain name is quoted, while tokens
        // such as SUPERVISOR are kept as they are.
        ResolvedUsers supervisor = new ResolvedUsers(workflow
                .getSupervisorName());
        new Notifier(workflow, activitySequenceNumber).notifyWorkflowEvent(supervisor,
                event.getEventName(), msg);
    }

    /**
     * Send an event to the specified workflow users.
     * 
     * @param workflow
     * @param activitySequenceNumber
     * @param users
     * @param event
     * @param msg
     * 
     * @throws DfException
     */
    static public void notifyWorkflowUsers(IDfWorkflow workflow,
            int activitySequenceNumber, ResolvedUsers users, TimerEvent event,
            String msg) throws DfException
    {
        DfLogger.debug(ActionHelper.class,
                "Notifying workflow users [{0}] event=[{1}] message=[{2}]", new String[]
                { users.toString(), event.getEventName(), msg }, null);

        Notifier notifier = new Notifier(workflow, activitySequenceNumber);
        notifier.notifyWorkflowEvent(users, event.getEventName(), msg);
    }
}
