/*
 * Base for DQL queries: a subclass supplies the statement through getDql, and each execute call
 * wraps it in a new DfQuery, logs it and runs it on the given session. The one-argument form runs
 * it as DF_QUERY and logs the elapsed time.
 */
package com.seldevia.bpm.docbase;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

public abstract class AbstractQuery 
{
    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------
    /**
     * @param queryType DFC query type passed on to the query execution
     * @throws DfException
     */
    public IDfCollection execute (IDfSession session, int queryType)
        throws DfException
    {
        IDfQuery query = getQuery ();
        
        return query.execute (session, queryType);
    }

    public IDfCollection execute (IDfSession session)
    throws DfException
	{
	    // The time logged in finally covers building the query, including getDql, and its
	    // execution, and is logged even when execution throws.
	    long startTime = System.currentTimeMillis ();
	    
	    try
	    {
	        // DF_QUERY is passed as is to DFC for the default execution path.
	        return execute (session, IDfQuery.DF_QUERY);
	    }
	    finally
	    {
	        DfLogger.debug (this, "Query execution took [{0}] milliseconds",
	            new String[] { Long.toString (System.currentTimeMillis () - startTime) }, null);
	    }
	}
    
    //--------------------------------------------------------------------------
    // implementation
    //--------------------------------------------------------------------------
    private IDfQuery getQuery ()
    {
        // A new query object per call, so getDql is asked again every time and concurrent calls
        // share no query state.
        IDfQuery query = new DfQuery ();
        
        String dql = getDql ();
        
        DfLogger.debug (this, "Query: [{0}]", new String[] { dql }, null);
        
        query.setDQL (dql);
        
        return query;
    }
    
    protected abstract String getDql ();
}
