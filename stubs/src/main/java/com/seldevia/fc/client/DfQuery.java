// Stands in for the outside repository client library (com.seldevia.fc): a query statement, run by the repository stand-in's Dql.
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.Dql;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfException;

public class DfQuery implements IDfQuery {
    /** The last statement run on each thread (what GET_LAST_SQL reports). */
    static final ThreadLocal<String> LAST = new ThreadLocal<String>();
    private String dql;

    public DfQuery() {
    }

    public DfQuery(String dql) {
        this.dql = dql;
    }

    public void setDQL(String dql) {
        this.dql = dql;
    }

    public String getDQL() {
        return dql;
    }

    public IDfCollection execute(IDfSession session, int queryType) throws DfException {
        if (session == null || !session.isConnected())
            throw new DfException("DM_API_E_NO_SESSION: the query needs a connected session");
        if (dql == null || dql.trim().length() == 0)
            throw new DfException("DM_QUERY_E_SYNTAX: no statement to run");
        Repository repo = Repository.open(session.getDocbaseName());
        LAST.set(dql.trim());
        Dql.Result r = Dql.execute(repo, dql, session.getLoginUserName());
        DfCollection c = new DfCollection(session, r.columns, r.rows);
        if (session instanceof DfSession)
            ((DfSession) session).lastCollection = c;
        return c;
    }

    public String toString() {
        return dql;
    }
}
