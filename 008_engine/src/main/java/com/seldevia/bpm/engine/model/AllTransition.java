/*
 * Transition that sends the workflow to every connected activity without consulting the workitem
 * or process data. computeTransitions merges the forward and rejected neighbours into a new list,
 * and the class also keeps how many performers must finish the task.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a simple transition that is auto completed without requiring any specific decision.
 */
public class AllTransition extends AbstractTransition {
	/**
	 * Number of performers needed to complete the task; the shorter constructors set it to zero.
	 */
	private int noOfPerformersToCompleteTask; 

	public AllTransition(Activity activity, List<Activity> connectedForwardActivities, 
			List<Activity> allConnectedPreviousActivities, List<Activity> connectedRejectedActivities, 
			Activity faultHandlerActivity, int noOfPerformersToCompleteTask) {
		super(activity, connectedForwardActivities, allConnectedPreviousActivities, connectedRejectedActivities, faultHandlerActivity);
		this.noOfPerformersToCompleteTask = noOfPerformersToCompleteTask;
	}

	public AllTransition(Activity activity, List<Activity> connectedForwardActivities, 
			List<Activity> allConnectedPreviousActivities, int noOfPerformersToCompleteTask) {
		// No rejected activities and no fault handler; both stay null, which computeTransitions
		// tolerates.
		this(activity, connectedForwardActivities, allConnectedPreviousActivities, null, null, noOfPerformersToCompleteTask);
	}
	
	public AllTransition(Activity activity, List<Activity> connectedForwardActivities, 
			List<Activity> allConnectedPreviousActivities) {
		this(activity, connectedForwardActivities, allConnectedPreviousActivities, null, null, 0);
	}
	
	@Override
	public List<Activity> computeTransitions(ActivityExecutorContext activityExecutorContext) {
		List<Activity> connectedForwardActivities = getConnectedForwardActivities();
		List<Activity> connectedRejectedActivities = getConnectedRejectedActivities();
		// A fresh list, so callers can change the result without touching the stored neighbour
		// lists.
		List<Activity> allForwardAndRejectedActivities = new ArrayList<Activity>();
		// Null lists are skipped. Order is forwards then rejects and duplicates are kept, so
		// forward [B, C] and rejected [C] give [B, C, C].
		if(connectedForwardActivities != null)
			allForwardAndRejectedActivities.addAll(connectedForwardActivities);
		if(connectedRejectedActivities != null)
			allForwardAndRejectedActivities.addAll(connectedRejectedActivities);
		return allForwardAndRejectedActivities;
	}

	@Override
	public int getNumberOfPerformersToCompleteTask() {
		return noOfPerformersToCompleteTask;
	}
}
