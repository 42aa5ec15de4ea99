// Stands in for a user's value of a work-queue skill (dmc_wq_user_skill).
package com.seldevia.services.workqueue;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public interface IWorkQueueUserSkill extends IDfPersistentObject {
    /** skill_values_int, skill_values_double or skill_values_string, after the type of the skill (skill_info_id). */
    IDfList getSkillValues() throws DfException;
}
