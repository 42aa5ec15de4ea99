// Stands in for a work-queue skill (dmc_wq_skill_info): skill type 0 integer, 1 double, 2 string.
package com.seldevia.services.workqueue;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public interface IWorkQueueSkillInfo extends IDfPersistentObject {
    String getSkillName() throws DfException;

    int getSkillType() throws DfException;

    int getSkillOperator() throws DfException;

    /** valid_values_int, valid_values_double or valid_values_string, after the skill type. */
    IDfList getValidValues() throws DfException;
}
