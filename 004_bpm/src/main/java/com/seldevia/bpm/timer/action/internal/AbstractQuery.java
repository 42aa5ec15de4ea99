/*
 * Subclasses supply DQL text through getDql, and execute builds a new DfQuery from that text on
 * every call and runs it on the given session. The one-argument form runs it as a read query and
 * logs the elapsed time at debug level.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

/**
 * An abstract wrapper for DFC queries.
 */
/*package private*/ abstract class AbstractQuery
{
    /**
     * Called again on every execution, so the text always reflects the subclass's current field
     * values.
     */
    protected abstract String getDql();

    public IDfCollection execute(IDfSession session, int queryType) throws DfException
    {
        return getQuery().execute(session, queryType);
    }


    public IDfCollection execute(IDfSession session) throws DfException
    {
        long start = System.currentTimeMillis();
        try
        {
            // The timing covers building the query and logging the DQL, not only its execution on
            // the server.
            return execute(session, IDfQuery.DF_READ_QUERY);
        }
        finally
        {
            // Runs in the finally block, so the time is logged even when execution throws a
            // DfException.
            long elapsed = System.currentTimeMillis() - start;
            DfLogger.debug(this, "Query execution took [{0}] milliseconds", new String[]
            { Long.toString(elapsed) }, null);
        }
    }

    private IDfQuery getQuery()
    {
        IDfQuery query = new DfQuery();
        String dql = getDql();
        DfLogger.debug(this, "Query: [{0}]", new String[] { dql }, null);
        query.setDQL(dql);

        return query;
    }
}
