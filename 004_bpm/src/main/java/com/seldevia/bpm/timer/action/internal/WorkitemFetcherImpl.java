package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for fetching workitems.
 */
public final class WorkitemFetcherImpl implements WorkitemFetcher
{
    /**
     * Creates a fetcher that will fetch workitems created from a particular
     * workflow. It will also lazily load workitems the first time when it is
     * necessary.
     * 
     * @param workflow
     *            the workflow.
     * @param activitySeqNo
     *            the sequence number of the activity.
     */
    public WorkitemFetcherImpl(IDfWorkflow workflow, int activitySeqNo)
    {
        // Nothing is queried here; the first call to getWorkitems runs the query.
        this.workflow = workflow;
        this.activitySequenceNumber = activitySeqNo;
    }

    /**
     * Returns the list of workitem objects that match the workflow Id.
     */
    public List getWorkitems() throws DfException
    {
        // The first call fills the cache, and later calls return that same list without querying
        // again.
        if (workitems == null)
        {
            // Assigned before the query runs, so if the query throws, later calls return this
            // partly filled list instead of retrying.
            workitems = new ArrayList();

            IDfCollection collection = null;

            try
            {
                collection = new WorkitemQuery(workflow.getObjectId(),
                        activitySequenceNumber).execute(workflow.getSession());
                while (collection.next())
                {
                    // Each row holds only an id, and every id costs a separate fetch of the full
                    // object from the same session.
                    workitems.add(workflow.getSession().getObject(
                            collection.getId(R_OBJECT_ID)));
                }
            } finally
            {
                // The collection is closed even if iteration or an object fetch fails, which
                // releases the session's query resources.
                if (collection != null)
                {
                    collection.close();
                }
            }
        }
        return workitems;
    }

    private List workitems;

    private IDfWorkflow workflow;

    private int activitySequenceNumber = -1;

    /**
     * Column name read from each query row; it must match the select list in WorkitemQuery.
     */
    private static final String R_OBJECT_ID = "r_object_id";
}
