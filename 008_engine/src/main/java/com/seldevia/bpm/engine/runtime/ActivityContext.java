package com.seldevia.bpm.engine.runtime;

/**
 * Id and name of an activity that holds a manual workitem, as handed back in a WorkflowContext.
 */
public class ActivityContext {
	private String activityId;
	private String activityName;

	/**
	 * Both values are kept as given; either may be null.
	 */
	public ActivityContext(String activityId, String activityName) {
		this.activityId = activityId;
		this.activityName = activityName;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}
}
