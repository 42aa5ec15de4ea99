// Stands in for the work-queue skill business object (dmc_wq_skill_info).
package com.seldevia.services.workqueue;

import com.seldevia.fc.client.DfPersistentObject;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfList;

public class DfWorkQueueSkillInfo extends DfPersistentObject implements IWorkQueueSkillInfo {
    public String getSkillName() throws DfException {
        return getString("skill_name");
    }

    public int getSkillType() throws DfException {
        return getInt("skill_type");
    }

    public int getSkillOperator() throws DfException {
        return getInt("skill_operator");
    }

    public IDfList getValidValues() throws DfException {
        return values(this, getSkillType(), "valid_values_");
    }

    /** The values of PREFIX + int, double or string (skill type 0, 1, 2) as Integer, Double or String. */
    static IDfList values(IDfTypedObject obj, int skillType, String prefix) throws DfException {
        String attr = prefix + (skillType == 0 ? "int" : skillType == 1 ? "double" : "string");
        DfList list = new DfList();
        for (int i = 0; i < obj.getValueCount(attr); i++) {
            if (skillType == 0)
                list.append(Integer.valueOf(obj.getRepeatingInt(attr, i)));
            else if (skillType == 1)
                list.append(Double.valueOf(obj.getRepeatingDouble(attr, i)));
            else
                list.append(obj.getRepeatingString(attr, i));
        }
        return list;
    }
}
