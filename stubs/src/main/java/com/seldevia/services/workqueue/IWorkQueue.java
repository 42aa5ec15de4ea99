// Stands in for the work-queue service's queue object (dmc_workqueue).
package com.seldevia.services.workqueue;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

public interface IWorkQueue extends IDfPersistentObject {
    /** The skills of the queue (its skill_info_ids). */
    IWorkQueueSkillSet getSkillSet() throws DfException;
}
