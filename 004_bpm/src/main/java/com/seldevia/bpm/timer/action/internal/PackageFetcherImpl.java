/*
 * Loads every package of one workflow activity on the first call to getPackages. It runs
 * PackageQuery on the workflow's session and fetches each row's object by its r_object_id. The
 * resulting list is cached in this instance and returned on later calls without querying again.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns packages for activity. Uses lazy population.
 */
public final class PackageFetcherImpl implements PackageFetcher
{
    public PackageFetcherImpl(IDfWorkflow workflow,
                              int activitySequenceNumber)
    {
        this.workflow = workflow;
        this.activitySequenceNumber = activitySequenceNumber;
    }

    public List getPackages() throws DfException
    {
        // The list is assigned before the query runs, so if the query or a fetch throws, the empty
        // or partly filled list stays cached and later calls return it without retrying.
        if (this.packages == null) {
            this.packages = new ArrayList();

            IDfCollection col = null;
            try {
                AbstractQuery query = new PackageQuery(workflow.getObjectId(), activitySequenceNumber);
                col = query.execute(workflow.getSession());

                while (col.next()) {
                    IDfId packageId = col.getId(R_OBJECT_ID);
                    // One getObject call per row: a query returning five rows leads to five
                    // further object fetches.
                    this.packages.add(this.workflow.getSession().getObject(packageId));
                }
            }
            finally {
                if (col != null) {
                    // Closing in finally releases the collection even when reading a row or
                    // fetching an object fails.
                    col.close();
                }
            }
        }

        // Returns the cached list itself, so a caller that changes it changes what later calls
        // return.
        return this.packages;
    }

    

    /** workflow for which to fetch packages */
    private IDfWorkflow workflow;
    /** activity for which to fetch packages */
    private int activitySequenceNumber;
    /** cache of package objects */
    private List packages;
    
    /** name of DFC persistent object identifier attribute */
    private static final String R_OBJECT_ID = "r_object_id";
}
