// Stands in for the outside repository client library (com.seldevia.fc): an inbox queue item (dmi_queue_item).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfTime;

public interface IDfQueueItem extends IDfPersistentObject {
    IDfTime getDateSent() throws DfException;
    IDfTime getDequeuedDate() throws DfException;
    String getSentBy() throws DfException;
}
