// Stands in for the outside repository client library (com.seldevia.fc): a query statement.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfQuery {
    int DF_READ_QUERY = 0;
    int DF_QUERY = 1;
    int DF_CACHE_QUERY = 2;
    int DF_EXEC_QUERY = 3;
    int DF_EXECREAD_QUERY = 4;
    int DF_APPLY = 5;
    int READ_QUERY = DF_READ_QUERY;
    int EXECREAD_QUERY = DF_EXECREAD_QUERY;

    void setDQL(String dql);

    String getDQL();

    IDfCollection execute(IDfSession session, int queryType) throws DfException;
}
