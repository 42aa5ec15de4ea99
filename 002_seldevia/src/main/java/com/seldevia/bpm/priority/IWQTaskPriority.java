package com.seldevia.bpm.priority;

import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * An interface for the calculation of a task's initial priority
 * and of its increments.
 */

public interface IWQTaskPriority
{
    /**
     * Calculates a task's initial priority.
     *
     * @param session the repository session.
     * @param workitem the task.
     * @return the initial priority of the task.
     */
    public int getInitialPriority(IDfSession session, IDfWorkitemEx workitem)
            throws DfException;

    /**
     * Calculates the task's incremented priority.
     *
     * @param session the repository session.
     * @param workitem the task.
     * @return the new priority of the task.
     */
    public int getIncrementPriority(IDfSession session, IDfWorkitemEx workitem)
            throws DfException;
}
