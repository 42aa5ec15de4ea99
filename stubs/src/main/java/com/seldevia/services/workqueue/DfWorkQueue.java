// Stands in for the work-queue business object (dmc_workqueue): its skill set is its skill_info_ids.
package com.seldevia.services.workqueue;

import com.seldevia.fc.client.DfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class DfWorkQueue extends DfPersistentObject implements IWorkQueue {
    public IWorkQueueSkillSet getSkillSet() throws DfException {
        return new IWorkQueueSkillSet() {
            public int getCount() throws DfException {
                return getValueCount("skill_info_ids");
            }

            public IDfId getSkillInfoId(int index) throws DfException {
                return getRepeatingId("skill_info_ids", index);
            }
        };
    }
}
