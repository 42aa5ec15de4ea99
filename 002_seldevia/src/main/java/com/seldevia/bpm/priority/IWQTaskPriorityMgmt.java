/*
 * Declares the two operations that set a workitem's first priority and later raise it, each
 * through the caller's repository session.
 */
package com.seldevia.bpm.priority;

import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * Initializes and increments task priorities.
 */

public interface IWQTaskPriorityMgmt
{
    public void initializeTaskPriority(IDfSession session, IDfWorkitemEx workitem)
        throws DfException;
    public void incrementTaskPriority(IDfSession session, IDfWorkitemEx workitem)
        throws DfException;
}
