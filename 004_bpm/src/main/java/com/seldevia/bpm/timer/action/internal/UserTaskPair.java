/*
 * Mutable holder that ties one user name to one workitem, as returned by
 * UserNameResolver.resolveUserTask; it keeps Object identity for equals and hashCode, so pairs
 * that look equal stay distinct in sets.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.IDfWorkitem;

public final class UserTaskPair
{
    public UserTaskPair()
    {
    }

    public UserTaskPair(String user, IDfWorkitem task)
    {
        this.user = user;
        this.task = task;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public void setTask(IDfWorkitem task)
    {
        this.task = task;
    }

    public String getUser()
    {
        return user;
    }

    public IDfWorkitem getTask()
    {
        return this.task;
    }

    private String user = null;

    private IDfWorkitem task = null;
}
