// Stands in for a user's skill business object (dmc_wq_user_skill): values typed by its skill (skill_info_id).
package com.seldevia.services.workqueue;

import com.seldevia.fc.client.DfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public class DfWorkQueueUserSkill extends DfPersistentObject implements IWorkQueueUserSkill {
    public IDfList getSkillValues() throws DfException {
        IWorkQueueSkillInfo info = (IWorkQueueSkillInfo) getSession().getObject(getId("skill_info_id"));
        return DfWorkQueueSkillInfo.values(this, info.getSkillType(), "skill_values_");
    }
}
