// Stands in for the outside repository client library (com.seldevia.fc): an inbox queue item (dmi_queue_item).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfTime;

public class DfQueueItem extends DfPersistentObject implements IDfQueueItem {
    public IDfTime getDateSent() throws DfException { return getTime("date_sent"); }
    public IDfTime getDequeuedDate() throws DfException { return getTime("dequeued_date"); }
    public String getSentBy() throws DfException { return getString("sent_by"); }
}
