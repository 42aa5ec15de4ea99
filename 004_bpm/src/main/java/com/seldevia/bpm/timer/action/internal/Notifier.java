package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;

import java.util.Iterator;

/**
 * Notifies workflow participants of actions.
 * 
 */
public final class Notifier
{

    /**
     * Constructor
     * 
     * @param workflow
     * @param activitySequenceNumber
     */
    public Notifier(IDfWorkflow workflow, int activitySequenceNumber)
    {
        this.workflow = workflow;
        this.activitySequenceNumber = activitySequenceNumber;
    }

    /**
     * Raise an event on the workflow to notify a list of users
     * 
     * @param users
     * @param eventName
     * @param message
     * 
     * @throws DfException 
     */
    public void notifyWorkflowEvent(ResolvedUsers users, String eventName,
            String message) throws DfException
    {
        // If queuing throws, the loop stops, and users earlier in the set have already been
        // notified.
        for (Iterator iterator = users.iterator(); iterator.hasNext();)
        {
            String userName = (String) iterator.next();
            // Each user is queued as a separate event against the same activity, stamped with the
            // current time. An empty set queues nothing.
            workflow.queue(userName, eventName, activitySequenceNumber, true,
                    new DfTime(), message);
        }
    }

    /**
     * Raise an event on the given workitem to notify a list of users
     * 
     * @param users
     * @param workitem
     * @param eventName
     * @param message
     * 
     * @throws DfException
     */
    public void notifyWorkitemEvent(ResolvedUsers users, IDfWorkitem workitem,
            String eventName, String message) throws DfException
    {
        // notify the users
        for (Iterator iterator = users.iterator(); iterator.hasNext();)
        {
            String userName = (String) iterator.next();
            workitem.queue(userName, eventName, activitySequenceNumber, true,
                    new DfTime(), message);
        }
    }

    /**
     * Raise an event on the given tasks to notify their users
     * 
     * @param tasks
     * @param eventName
     * @param message
     * 
     * @throws DfException 
     */
    public void notifyUserWorkitemEvent(ResolvedUserTasks tasks,
            String eventName, String message) throws DfException
    {
        // notify the users
        for (Iterator iterator = tasks.iterator(); iterator.hasNext();)
        {
            // Tasks are queued on their own workitem rather than on the workflow.
            UserTaskPair userWorkitemPair = (UserTaskPair) iterator.next();
            String userName = userWorkitemPair.getUser();
            IDfWorkitem workitem = userWorkitemPair.getTask();

            // skip pairs without a workitem
            if (workitem != null)
            {
                workitem.queue(userName, eventName, activitySequenceNumber,
                        true, new DfTime(), message);
            }
        }
    }

    // /////////////////////////////////////////////////////////////////
    // private data
    // /////////////////////////////////////////////////////////////////
    private IDfWorkflow workflow = null;

    /**
     * -1 is only the field's initial value; the constructor always overwrites it.
     */
    private int activitySequenceNumber = (-1);
}
