package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.TransitionFlagTypes;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;

import java.util.List;

/**
 * Outgoing and incoming links of one activity, and the rule that picks the next activities.
 */
public interface Transition {

	/**
	 * 
	 * @return can be empty but not null
	 */
	List<Activity> getConnectedForwardActivities();

	/**
	 * 
	 * @return can be empty but not null
	 */
	List<Activity> getConnectedPreviousActivities();

	/**
	 * 
	 * @return can be empty but not null
	 */
	public List<Activity> getConnectedRejectedActivities();

	/**
	 * Replaces the previous-activity list used by getConnectedPreviousActivities.
	 */
	void setConnectedPreviousActivities(List<Activity> connectedPreviousActs);

	/**
	 * Evaluate the correct forward transitions. There may be no transitions to be returned if the solution is implemented using
	 * an infinite loop.
	 *
	 * @param executorContext
	 * @return can never be null
	 */
	public List<Activity> computeTransitions(ActivityExecutorContext executorContext);

	/**
	 * Not null if there is a fault handler associated or connected with the activity.
	 */
	Activity getFaultHandlerActivity();

	/**
	 * 
	 * @return 0 for unlimited number of activities can be selected as next activities.
	 */
	int getMaxSelectableNextActivities();

	/**
	 * Number of performers whose completion finishes the task.
	 */
	int getNumberOfPerformersToCompleteTask();

	TransitionFlagTypes getTransitionFlagType();

	/**
	 * Binds this transition to the activity that owns it.
	 */
	void setActivity(Activity parentActivity);

}
