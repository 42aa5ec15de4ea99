package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Contains a set of names which are reassignable user tasks. It may be user
 * name and workitem or group workitem.
 */
public class ResolvedUserTasks
{

    /** set initially populated by constructors */
    private Set userTasks;

    /**
     * Empty user tasks; useful when there are no reassignable tasks in
     * workflow.
     */
    public ResolvedUserTasks()
    {
        this(new HashSet());
    }

    /**
     * Package reachable only
     */
    ResolvedUserTasks(Set users)
    {
        this.userTasks = users;
    }

    /**
     * Explicitly defined user name list e.g. joesmith or joesmith,janesmith
     * 
     * @param config
     * @param workflow
     * @param activitySequenceNumber
     * @throws DfException
     */
    public ResolvedUserTasks(IDfModuleConfig config, IDfWorkflow workflow, int activitySequenceNumber)
            throws DfException
    {
        // The default fetcher reads workitems for the given activity of this workflow.
        this(makeSet(config, workflow, new WorkitemFetcherImpl(workflow, activitySequenceNumber)));
    }

    /**
     * Candidate set for workflow tokens e.g. PERFORMER, INCOMPLETE_PERFORMERS
     * and so on.
     * 
     * @param config
     * @param workflow
     * @param workitemFetcher
     * @throws DfException
     */
    public ResolvedUserTasks(IDfModuleConfig config, IDfWorkflow workflow,
            WorkitemFetcher workitemFetcher) throws DfException
    {
        this(makeSet(config, workflow, workitemFetcher));
    }

    /**
     * Iterate over user names
     * 
     * @return Iterator [UserTaskPair]
     */
    public Iterator iterator()
    {
        return this.userTasks.iterator();
    }

    // /////////////////////////////////////////////////////////////////
    // private statics
    // /////////////////////////////////////////////////////////////////
    /**
     * Create a resolved user tasks set using logic in UserNameResolver
     * 
     * @param config
     * @param workflow
     * @param workitemFetcher
     * @return set [UserTaskPair]
     * @throws DfException
     */
    private static Set makeSet(IDfModuleConfig config, IDfWorkflow workflow, WorkitemFetcher workitemFetcher)
            throws DfException
    {
        Set rc = new HashSet();

        UserNameResolver resolver = new UserNameResolver(workflow, workitemFetcher);
        NotifyList notifyList = new NotifyList(config);
        Set names = notifyList.getUserTokens();

        // The set removes duplicate pairs that different tokens resolve to.
        for (Iterator iterator = names.iterator(); iterator.hasNext();)
        {
            String tokenName = (String) iterator.next();
            Set resolved = resolver.resolveUserTask(tokenName);
            for (Iterator iterator2 = resolved.iterator(); iterator2.hasNext();)
            {
                UserTaskPair task = (UserTaskPair) iterator2.next();
                rc.add(task);
            }
        }

        return rc;
    }

    // /////////////////////////////////////////////////////////////////
    // (non-Javadoc) api
    // /////////////////////////////////////////////////////////////////
    public String toString()
    {
        StringBuffer rc = new StringBuffer();

        boolean first = true;
        for (Iterator iterator = iterator(); iterator.hasNext();)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                rc.append(",");
            }
            UserTaskPair task = (UserTaskPair) iterator.next();
            try
            {
                // A pair without a task will throw NullPointerException here; only DfException is
                // caught and written in place of the entry.
                rc.append(task.getUser() + ":" + task.getTask().getObjectId().toString());
            }
            catch (DfException e)
            {
                rc.append(e.getMessage());
            }
        }
        return rc.toString();
    }

}
