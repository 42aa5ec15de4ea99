/*
 * Turns a performer name, an alias or a placeholder keyword into the user names, or the
 * user/workitem pairs, that a timer action should act on. Both public entry points first pass the
 * input through resolveAlias. That step maps names starting with % through the session and
 * dynamic-user names through an AbstractDynamicUserResolver. The result is then expanded if it is
 * SUPERVISOR, ALL_PERFORMERS or INCOMPLETE_PERFORMERS. Workitems come from the WorkitemFetcher and
 * are cached in this instance once a non-null list arrives, so later calls reuse the list read by
 * the first lookup.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is used to replace placeholder names like "SUPERVISOR",
 * "ALL_PERFORMERS", "INCOMPLETE_PERFORMERS" with actual user names. It can also
 * resolve some of the aliases defined in Documentum.
 */
final class UserNameResolver
{

    /**
     * Filled lazily by getWorkitems and then reused by every later call on this instance; it stays
     * null until the fetcher returns a list.
     */
    private List workitems;

    // used to fetch workitems of the current workflow.
    private WorkitemFetcher fetcher;

    private IDfWorkflow workflow;

    /**
     * Optional: when it is null, getDynamicUserResolver builds a fresh DynamicUserResolver for
     * each dynamic-user lookup instead of keeping one.
     */
    private AbstractDynamicUserResolver dynamicUserResolver;

    UserNameResolver(IDfWorkflow workflow, int activitySequenceNumber)
    {
        // Convenience form in which the workitems are those of the given workflow at the activity
        // with this sequence number, read by a WorkitemFetcherImpl; no dynamic user resolver is
        // injected.
        this(workflow, new WorkitemFetcherImpl(workflow,
                activitySequenceNumber));
    }

    UserNameResolver(IDfWorkflow workflow, WorkitemFetcher fetcher)
    {
        this.workflow = workflow;
        this.fetcher = fetcher;
    }

    public UserNameResolver(IDfWorkflow workflow, WorkitemFetcher fetcher,
            AbstractDynamicUserResolver dynamicUserResolver)
    {
        this.workflow = workflow;
        this.fetcher = fetcher;
        this.dynamicUserResolver = dynamicUserResolver;
    }

    /**
     * Resolve name or placeholder into a user name or quoted user name.
     * 
     */
    public Set resolve(String nameOrHolder) throws DfException
    {
        // The alias is resolved first so that its result takes part in placeholder expansion; a
        // value that matches no keyword comes back as a one-element set holding the alias-resolved
        // value.
        return resolvePlaceholder(resolveAlias(nameOrHolder));
    }

    /**
     * Find the user/task pairs for REFINE participants even if only placeholder
     * is specified
     * 
     * @return a set of user/task pairs
     * @throws DfException
     */
    public Set resolveUserTask(String nameOrPlaceholder) throws DfException
    {
        // Unlike resolve, an ordinary name is not returned alone but paired with each unfinished
        // workitem, and a null workitem list gives an empty set.
        return resolvePlaceholderToUserTaskPairs(resolveAlias(nameOrPlaceholder));
    }

    private String resolveAlias(String alias) throws DfException
    {

        DfLogger.debug(this, "Enter UserNameResolver.resolveAlias({0})",
                new String[]
                { alias }, null);

        // There are three cases: a %-prefixed alias resolved through the session, a dynamic user
        // name, or anything else returned as is, which lets placeholder keywords reach the next
        // step.
        if (alias.startsWith("%"))
        {
            String resolvedName = null;
            try
            {
                workflow.getSupervisorName();
                resolvedName = getSession().resolveAlias(null, alias);
            } catch (DfException e)
            {
                // fall back to the supervisor when the alias cannot be resolved
                resolvedName = workflow.getSupervisorName();
            }

            // Both the resolved alias and the supervisor fallback leave here wrapped by
            // DfUtil.toQuotedString.
            return DfUtil.toQuotedString(resolvedName);
        } else if (AbstractDynamicUserResolver.isDynamicUser(alias))
        {
            String resolvedUser = null;
            try
            {
                DfLogger.debug(this, "Resolving dynamic user [{0}] ...",
                        new String[]
                        { alias }, null);
                resolvedUser = getDynamicUserResolver(workflow)
                        .resolveDynamicUser(alias);
                DfLogger.debug(this, "Dynamic user [{0}] is resolved to [{1}].",
                        new String[]
                        { alias, resolvedUser }, null);
            } catch (DfException e)
            {
                DfLogger.warn(this, "Failed to resolve dynamic user [{0}].",
                        new String[]
                        { alias }, e);
                // A failed dynamic lookup is logged and not rethrown; the empty name is still
                // wrapped and returned.
                resolvedUser = "";
            }

            return DfUtil.toQuotedString(resolvedUser);
        }

        return alias;
    }

    private AbstractDynamicUserResolver getDynamicUserResolver(
            IDfWorkflow workflow)
    {
        // Returns the injected resolver when one was given; otherwise it creates a new instance on
        // every call and keeps nothing between lookups.
        return dynamicUserResolver == null ? new DynamicUserResolver(workflow)
                : dynamicUserResolver;
    }

    private Set resolvePlaceholder(String nameOrHolder) throws DfException
    {
        Set resolved = new HashSet();

        // Keywords match case-insensitively, so supervisor and Supervisor expand the same way.
        if (nameOrHolder.equalsIgnoreCase("SUPERVISOR"))
        {
            String supervisor = workflow.getSupervisorName();
            resolved.add(DfUtil.toQuotedString(supervisor));
        } else if (nameOrHolder.equalsIgnoreCase("ALL_PERFORMERS"))
        {
            // Passing false asks getPerformers for the performer of every workitem, finished or
            // not; duplicate names collapse because the result is a set of strings.
            for (Iterator iter = getPerformers(false); iter.hasNext();)
            {
                resolved.add(DfUtil.toQuotedString((String) iter.next()));
            }
        } else if (nameOrHolder.equalsIgnoreCase("INCOMPLETE_PERFORMERS"))
        {
            for (Iterator iter = getPerformers(true); iter.hasNext();)
            {
                resolved.add(DfUtil.toQuotedString((String) iter.next()));
            }
        }

        // Falls back to the input when nothing was added, for example a plain user name, or
        // ALL_PERFORMERS with zero workitems, which returns a set holding just ALL_PERFORMERS.
        if (resolved.size() == 0)
            resolved.add(nameOrHolder);

        return resolved;
    }

    /**
     * Pairs the resolved user with each workitem; except for ALL_PERFORMERS,
     * finished workitems (runtime state 2) are skipped.
     */
    private Set resolvePlaceholderToUserTaskPairs(String nameOrHolder)
            throws DfException
    {
        // UserTaskPair does not override equals or hashCode, so every pair added stays in the set,
        // even two that carry the same user.
        Set resolved = new HashSet();

        List workitems = getWorkitems();
        if (workitems == null)
            return resolved;

        // Only this branch keeps finished workitems, pairing each one with its own performer.
        if (nameOrHolder.equalsIgnoreCase("ALL_PERFORMERS"))
        {
            for (Iterator iter = workitems.iterator(); iter.hasNext();)
            {
                IDfWorkitem workitem = (IDfWorkitem) iter.next();
                if (workitem != null)
                    resolved.add(new UserTaskPair(DfUtil
                            .toQuotedString(workitem.getPerformerName()),
                            workitem));
            }
        } else if (nameOrHolder.equalsIgnoreCase("SUPERVISOR"))
        {
            // The supervisor name is read again for each unfinished workitem, so every pair
            // carries the supervisor with a different workitem.
            for (Iterator iter = workitems.iterator(); iter.hasNext();)
            {
                IDfWorkitem workitem = (IDfWorkitem) iter.next();
                if (workitem != null
                        && workitem.getRuntimeState() != 2)
                    resolved.add(new UserTaskPair(DfUtil
                            .toQuotedString(workflow.getSupervisorName()),
                            workitem));
            }
        } else if (nameOrHolder.equalsIgnoreCase("INCOMPLETE_PERFORMERS"))
        {
            for (Iterator iter = workitems.iterator(); iter.hasNext();)
            {
                IDfWorkitem workitem = (IDfWorkitem) iter.next();
                if (workitem != null
                        && workitem.getRuntimeState() != 2)
                    resolved.add(new UserTaskPair(DfUtil
                            .toQuotedString(workitem.getPerformerName()),
                            workitem));
            }
        } else
        {
            // Any other value, including an already resolved alias, is paired as given with each
            // unfinished workitem; for example, a name with three workitems, one of them finished,
            // gives two pairs.
            for (Iterator iter = workitems.iterator(); iter.hasNext();)
            {
                IDfWorkitem workitem = (IDfWorkitem) iter.next();
                if (workitem != null
                        && workitem.getRuntimeState() != 2)
                    resolved.add(new UserTaskPair(nameOrHolder, workitem));
            }
        }

        return resolved;
    }

    /**
     * Collects performer names in the list order of the workitems; when isForIncomplete is true,
     * finished workitems are left out.
     */
    private Iterator getPerformers(boolean isForIncomplete) throws DfException
    {
        List users = new ArrayList();

        List workitems = getWorkitems();
        if (workitems != null)
        {
            for (Iterator iter = workitems.iterator(); iter.hasNext();)
            {
                IDfWorkitem workitem = (IDfWorkitem) iter.next();
                if (isForIncomplete)
                {
                    // runtime state 2 marks a finished workitem
                    if (workitem.getRuntimeState() == 2)
                    {
                        continue;
                    }

                    users.add(workitem.getPerformerName());
                } else
                {
                    users.add(workitem.getPerformerName());
                }
            }
        }

        return users.iterator();
    }

    private IDfSession getSession()
    {
        return workflow.getSession();
    }

    /**
     * The fetcher is called only while the cached list is null, so a fetcher that returns null is
     * asked again on the next call.
     */
    private List getWorkitems() throws DfException
    {
        if (workitems == null)
        {
            workitems = fetcher.getWorkitems();
        }

        return workitems;
    }
}
