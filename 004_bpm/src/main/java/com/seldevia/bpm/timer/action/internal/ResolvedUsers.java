package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Contains a set of names which are resolved to OS level user names or defined
 * DM_WORLD users.
 */
public class ResolvedUsers
{
    /** set initially populated by constructors */
    private Set users;

    /**
     * Empty user set total; useful when the workflow fails to define any
     * performers.
     */
    public ResolvedUsers()
    {
        this(new HashSet());
    }

    /**
     * Package reachable only
     */
    ResolvedUsers(Set userNames)
    {
        this.users = userNames;
    }

    /**
     * Explicitly defined user name e.g. joesmith
     * 
     * @param userName
     */
    public ResolvedUsers(String userName)
    {
        this(makeSet(userName));
    }

    /**
     * Explicitly defined user name list e.g. joesmith or joesmith,janesmith
     * using default WorkitemFetcher and resolving all tokens using
     * UserNameResolver
     * 
     * @param config
     * @param workflow
     * @param activitySequenceNumber
     * @throws DfException
     */
    public ResolvedUsers(IDfModuleConfig config, IDfWorkflow workflow, int activitySequenceNumber)
            throws DfException
    {
        this(makeSet(config, workflow, new WorkitemFetcherImpl(workflow, activitySequenceNumber), null));
    }

    /**
     * Candidate set for workflow tokens e.g. PERFORMER, INCOMPLETE_PERFORMERS
     * and so on and resolving all tokens using UserNameResolver using
     * provided WorkitemFetcher
     * 
     * @param config
     * @param workflow
     * @param workitemFetcher
     * @throws DfException
     */
    public ResolvedUsers(IDfModuleConfig config, IDfWorkflow workflow,
            WorkitemFetcher workitemFetcher) throws DfException
    {
        this(makeSet(config, workflow, workitemFetcher, null));
    }

    /**
     * Candidate set for workflow tokens e.g. PERFORMER, INCOMPLETE_PERFORMERS
     * and so on and resolving all tokens using provided WorkitemFetcher and
     * DynamicUserResolver.
     * 
     * @param config
     * @param workflow
     * @param workitemFetcher
     * @throws DfException
     */
    public ResolvedUsers(IDfModuleConfig config, IDfWorkflow workflow,
            WorkitemFetcher workitemFetcher,
            AbstractDynamicUserResolver dynUserResolver) throws DfException
    {
        this(makeSet(config, workflow, workitemFetcher, dynUserResolver));
    }

    /**
     * Iterate over user names
     * 
     * @return Iterator [String]
     */
    public Iterator iterator()
    {
        return this.users.iterator();
    }

    /**
     * Add a single resolved user
     * 
     * @param user
     */
    public void add(String user)
    {
        // Checks for both the raw and the quoted form so that the same user is not stored twice.
        if (users.contains(user))
        {
            return;
        }

        if (users.contains(DfUtil.toQuotedString(user)))
        {
            return;
        }

        Set set = makeSet(user);
        this.users.addAll(set);
    }

    /**
     * Resolve and add an un resolved name
     * 
     * @param user
     *            name e.g. joesmith or PERFORMER
     * @param workflow
     * @param fetcher
     * @throws DfException
     */
    public void addUnresolved(String user, IDfWorkflow workflow,
            WorkitemFetcher fetcher) throws DfException
    {
        // A new resolver is created on each call. Resolved names are added directly, without the
        // duplicate check that add performs.
        UserNameResolver resolver = new UserNameResolver(workflow, fetcher);
        Set set = resolver.resolve(user);
        this.users.addAll(set);
    }

    // /////////////////////////////////////////////////////////////////
    // private statics
    // /////////////////////////////////////////////////////////////////
    /**
     * Create a set from the String array parameter using the same rules as makeSet(String) 
     * @param userName String[] e.g. { joesmith } or { PERFORMER } or { joesmith, janesmith }
     * @return Set
     * 
     * @see ResolvedUsers#makeSet(String)
     */
    private static Set makeSet(String[] userName)
    {
        Set rc = new HashSet();

        for (int x = 0; x < userName.length; ++x)
        {
            // Null entries are skipped, so ResolvedUsers(null) gives an empty set.
            if (userName[x] == null)
            {
                continue;
            }
            rc.add(makeQuotedStringAsNeeded(userName[x]));
        }
        return rc;
    }

    /**
     * Make unquoted String, quoted string but only when it is actually a user name
     * @param token
     * @return String as is if a known token, otherwise as quoted string
     */
    private static String makeQuotedStringAsNeeded(String token)
    {
        String value = null;
        // Workflow tokens and names starting with "%" are kept unquoted so the resolver can still
        // recognise them. Every other name is quoted.
        if ("SUPERVISOR".equals(token)
                || "ALL_PERFORMERS".equals(token)
                || "INCOMPLETE_PERFORMERS".equals(token)
                || token.startsWith("%"))
        {
            value = token; // use known tokens as is
        }
        else
        {
            value = DfUtil.toQuotedString(token);
        }

        return value;
    }

    /**
     * Create a set from the token parameter using the same rules as makeSet(String[])
     * @param token String e.g. joesmith or PERFORMER or performer1
     * @return Set
     * 
     * @see ResolvedUsers#makeSet(String[])
     */
    private static Set makeSet(String token)
    {
        return makeSet(new String[]
        { token });
    }

    /**
     * Create a resolved user names set using logic in UserNameResolver
     * 
     * @param config
     * @param workflow
     * @param workitemFetcher
     * @param dynUserResolver
     * @return set [String]
     * @throws DfException
     */
    private static Set makeSet(IDfModuleConfig config, IDfWorkflow workflow,
            WorkitemFetcher workitemFetcher,
            AbstractDynamicUserResolver dynUserResolver) throws DfException
    {
        Set rc = new HashSet();

        UserNameResolver resolver = null;
        // Without a dynamic resolver, the two-argument UserNameResolver is used.
        if (dynUserResolver == null)
        {
            resolver = new UserNameResolver(workflow, workitemFetcher);
        }
        else
        {
            resolver = new UserNameResolver(workflow, workitemFetcher,
                    dynUserResolver);
        }
        NotifyList notifyList = new NotifyList(config);
        Set names = notifyList.getUserTokens();

        for (Iterator iterator = names.iterator(); iterator.hasNext();)
        {
            // The tokens come back unquoted from NotifyList; resolve decides how to handle each
            // one.
            String unquotedUserToken = (String) iterator.next();
            Set set = resolver.resolve(unquotedUserToken);
            for (Iterator iterator2 = set.iterator(); iterator2.hasNext();)
            {
                String singleName = (String) iterator2.next();
                rc.add(singleName);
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
            rc.append((String) iterator.next());
        }
        return rc.toString();
    }
}
