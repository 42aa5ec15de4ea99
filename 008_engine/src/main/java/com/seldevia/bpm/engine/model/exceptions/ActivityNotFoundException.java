/*
 * Unchecked exception raised with either an activity id or an activity type. The value not given
 * stays null, and no message reaches the superclass, so getMessage returns null.
 */
package com.seldevia.bpm.engine.model.exceptions;

import com.seldevia.bpm.engine.model.activity.ActivityType;

public class ActivityNotFoundException extends RuntimeException {
	
	private String activityId;
	
	private ActivityType activityType;
	
	public ActivityNotFoundException(String activityId) {
		this.activityId = activityId;
	}
	
	public ActivityNotFoundException(ActivityType activityType) {
		this.activityType = activityType;
	}

	public String getActivityId() {
		return activityId;
	}

	public ActivityType getActivityType() {
		return activityType;
	}
}
