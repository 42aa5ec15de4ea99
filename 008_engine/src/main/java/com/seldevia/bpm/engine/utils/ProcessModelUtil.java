/*
 * Filters a process model's activities by type. It returns a new list, in model order, of those
 * whose type equals the given one, and an empty list when none match.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityType;

import java.util.ArrayList;
import java.util.List;

public class ProcessModelUtil {

	public static List<Activity> getActivityByType(ProcessModel processModel, ActivityType type) {
		List<Activity> retVal = new ArrayList<Activity>();
		List<Activity> actList = processModel.getActivities();
		for(Activity act : actList){
			if(act.getActivityType() == type){
				retVal.add(act);
			}
		}
		return retVal;
	}
}
