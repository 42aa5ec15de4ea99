/*
 * Removes every distinct performer condition from a repository activity object, saving the object
 * as it goes.
 */
package com.seldevia.bpm.performer;

import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
    private ActivityUtils() {
    }
    
    /**
     * Reads the repeating r_performer_cond_name values joined by commas, so a condition name that
     * itself contains a comma would be split into pieces. The same name can appear on several
     * rows, and the list makes sure each name is removed only once. save() runs for every split
     * entry, including duplicates and empty ones.
     */
    public static void removeAllCondition(IDfActivity actObj) throws DfException {
        // With no performer conditions, nothing is read and save is never called.
        if (actObj.getPerformerConditionCount() > 0) {
            List<String> conditions = new ArrayList<String>();
            String allCondition = actObj.getAllRepeatingStrings("r_performer_cond_name", ",");
            for (String condition : allCondition.split(",")) {
                if (!conditions.contains(condition) && !StringUtils.isEmpty(condition)) {
                    conditions.add(condition);
                    actObj.removePerformerCondition(condition);
                }
                actObj.save();
            }
        }
    }
}
