// Stands in for the skill set of a work queue: the ids of its dmc_wq_skill_info objects.
package com.seldevia.services.workqueue;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IWorkQueueSkillSet {
    int getCount() throws DfException;

    IDfId getSkillInfoId(int index) throws DfException;
}
