/*
 * Holds the mutable run-time record of one execution of an activity: identity values fixed at
 * construction (sequence number, name, id, repeat-invoke flag), a state code, an error number,
 * total and completed work item counters, the last work item and performer, a performer flag and a
 * TriggerState. A new instance starts in state 0 (dormant) with zero counters and its own
 * TriggerState, and cloneActivityState builds a separate instance carrying every field over.
 */
package com.seldevia.bpm.engine.state;

/**
 * An ActivityState object represents the execution state for a particular execution of a particular Activity within a Process.
 * Since an Activity may be invoked more than once during a process, each execution will have its own ActivityState object.
 *
 */
public class ActivityState{

	/**
	 * Codes meant for activityState; setActivityState does not check its argument, so any int can
	 * be held.
	 */
	public static final int DF_ACT_STATE_UNKNOWN 	= -1;
	public static final int DF_ACT_STATE_DORMANT	= 0;
	public static final int DF_ACT_STATE_ACTIVE 	= 1;
	public static final int DF_ACT_STATE_FINISHED	= 2;
	public static final int DF_ACT_STATE_HALTED	    = 3;
	public static final int DF_ACT_STATE_FAILED	    = 4;

	private int activitySeqNo;
	private String activityName;
	private String activityId;
	private int activityErrorNo;
	private int activityState;
	private boolean activityRepeatInvoke;
	private TriggerState triggerState;
	/**
	 * Both counters start at zero; from outside, the total can only grow through
	 * incrementTotalWorkitemCount, because its setter is private.
	 */
	private int totalWorkitemCount;
	private int completedWorkitemCount;
	private String lastWorkitemId;
	private String lastPerformer;
	private int performerFlag;


	/**
	 * Creates an ActivityState object with the specified activity sequence number, activity name, activity ID and repeat invoke flag.
	 * @param activitySeqNo
	 * @param activityName
	 * @param activityId
	 * @param activityRepeatInvoke
	 */
	public ActivityState(int activitySeqNo, String activityName, String activityId, boolean activityRepeatInvoke){
		super();
		this.activitySeqNo = activitySeqNo;
		this.activityName= activityName;
		this.activityId= activityId;
		this.activityRepeatInvoke =activityRepeatInvoke;
		this.triggerState = new TriggerState();
		// 0 equals DF_ACT_STATE_DORMANT, so each new execution starts dormant.
		activityState = 0;
	}
	
	public int getActivitySeqNo() {
		return activitySeqNo;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityId() {
		return activityId;
	}

	public int getActivityErrorNo() {
		return activityErrorNo;
	}

	public int getActivityState(){
		return activityState;
	}

	public boolean isActivityRepeatInvoke() {
		return activityRepeatInvoke;
	}
	public TriggerState getTriggerState() {
		return triggerState;
	}
	public int getTotalWorkitemCount() {
		return totalWorkitemCount;
	}
	public int getCompletedWorkitemCount() {
		return completedWorkitemCount;
	}

	public String getLastWorkitemId() {
		return lastWorkitemId;
	}

	public String getLastPerformer() {
		return lastPerformer;
	}

	public int getPerformerFlag() {
		return performerFlag;
	}

	/**
	 * Sets the error number.
	 * @param activityErrorNo
	 */
	public void setActivityErrorNo(int activityErrorNo) {
		this.activityErrorNo = activityErrorNo;
	}

	public void setActivityState(int activityState) {
		this.activityState = activityState;
	}
	public void setTriggerState(TriggerState triggerState) {
		this.triggerState = triggerState;
	}

	/**
	 * Private, so outside code can only raise the total one step at a time; cloneActivityState
	 * uses it to carry the count across.
	 */
	private void setTotalWorkitemCount(int totalWorkitemCount) {
		this.totalWorkitemCount = totalWorkitemCount;
	}

	public void incrementTotalWorkitemCount() {
		++this.totalWorkitemCount;
	}
	public void setCompletedWorkitemCount(int completedWorkitemCount) {
		this.completedWorkitemCount = completedWorkitemCount;
	}

	public void incrementCompletedWorkitemCount() {
		++this.completedWorkitemCount;
	}

	public void setLastWorkitemId(String lastWorkitemId) {
		this.lastWorkitemId = lastWorkitemId;
	}

	public void setLastPerformer(String lastPerformer) {
		this.lastPerformer = lastPerformer;
	}

	public void setPerformerFlag(int performerFlag) {
		this.performerFlag = performerFlag;
	}


	/**
	 * Builds a new instance from the four identity values, then copies each remaining field
	 * through its setter.
	 */
	public ActivityState cloneActivityState(){

		// The constructor creates a fresh TriggerState, which the copy below replaces.
		ActivityState clonedActivityState = new ActivityState(this.getActivitySeqNo(), this.getActivityName(), this.getActivityId(), this.isActivityRepeatInvoke());
		clonedActivityState.setActivityErrorNo(this.getActivityErrorNo());
		clonedActivityState.setActivityState(this.getActivityState());
		clonedActivityState.setLastPerformer(this.getLastPerformer());
		clonedActivityState.setLastWorkitemId(this.getLastWorkitemId());
		clonedActivityState.setPerformerFlag(this.getPerformerFlag());
		// The clone gets the result of cloneTriggerState rather than the original reference; this
		// line throws NullPointerException if setTriggerState(null) was called earlier.
		clonedActivityState.setTriggerState(this.getTriggerState().cloneTriggerState());
		clonedActivityState.setTotalWorkitemCount(this.getTotalWorkitemCount());
		clonedActivityState.setCompletedWorkitemCount(this.getCompletedWorkitemCount());

		return clonedActivityState;

	}


}
