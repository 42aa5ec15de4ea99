/*
 * Groups the activities of a logical step map: one start activity, one join activity and the steps
 * between them, returned together in that order.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * internal class used to represent a logical step map group 
 */
public class LSMGroup {
	private List<Activity> stepActivities;
	
	private Activity startActivity;
	
	private Activity joinActivity;
	
	
	public LSMGroup(Activity startActivity, Activity joinActivity, List<Activity> activities) {
		this.startActivity = startActivity;
		this.joinActivity = joinActivity;
		// The given list is kept, not copied, so addStepActivity also adds to the caller's list.
		this.stepActivities = activities;
	}
	
	public LSMGroup(Activity startActivity, Activity joinActivity) {
		this(startActivity, joinActivity, new ArrayList<Activity>());
	}

	public List<Activity> getAllActivities() {
		// Builds a new list on each call: start, then steps in insertion order, then join.
		List<Activity> allActs = new ArrayList<Activity>();
		allActs.add(this.startActivity);
		allActs.addAll(this.stepActivities);
		allActs.add(this.joinActivity);
		return allActs;
	}
	
	public void addStepActivity(Activity activity) {
		stepActivities.add(activity);
	}

	public Activity getStartActivity() {
		return startActivity;
	} 
	
	public Activity getJoinActivity() {
		return joinActivity;
	}
}
