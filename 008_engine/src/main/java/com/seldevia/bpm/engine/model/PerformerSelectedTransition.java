/*
 * Transition that follows the activities a performer chose on the workitem, filtered by the
 * neighbours this transition connects to and by its flag type. computeTransitions first checks the
 * selection count, then decides from the recorded state whether the current activity is complete.
 * It then adds the chosen rejected and forward neighbours according to the flag and that
 * completion. Selections that are not ActivityAdapter instances, or not connected here, are
 * dropped.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.adapters.ActivityAdapter;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.TransitionFlagTypes;
import com.seldevia.bpm.engine.runtime.exceptions.PerformersNotSelectedException;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.fc.client.IDfActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a transition that depends on a user (performer) selecting where the workflow goes next.
 *
 */
public class PerformerSelectedTransition extends AbstractTransition {
	/**
	 * Upper bound on how many next activities a performer may select; exceeding it throws.
	 */
	private int maximumNoOfNextActivities;
	
	private TransitionFlagTypes transitionFlagType;
	
	private int noOfPerformersToCompleteTask;
	
	public PerformerSelectedTransition(Activity activity, List<Activity> connectedForwardActivities, 
			List<Activity> connectedPreviousActivities, List<Activity> connectedRejectedActivities, 
			Activity faultHandlerActivity, int maximumNoOfNextActivities, TransitionFlagTypes transitionFlagType, int noOfPerformersToCompleteTask) {
		super(activity, connectedForwardActivities, connectedPreviousActivities, connectedRejectedActivities, faultHandlerActivity);
		this.maximumNoOfNextActivities = maximumNoOfNextActivities;
		this.transitionFlagType = transitionFlagType;
		this.noOfPerformersToCompleteTask = noOfPerformersToCompleteTask;
	}
	
	@Override
	public List<Activity> computeTransitions(ActivityExecutorContext activityExecutorContext) {
		List<Activity> allConnectedForwardActivities = getConnectedForwardActivities();
		List<Activity> allConnectedRejectedActivities = getConnectedRejectedActivities();
		// The performer's choices are read from the workitem as IDfActivity objects and unwrapped
		// through ActivityAdapter below.
		List<IDfActivity> performerSelectedActivities = activityExecutorContext.getWorkitem().getNextToBeCreatedActivities();
		if(performerSelectedActivities.isEmpty())
			throw new PerformersNotSelectedException(activityExecutorContext.getWorkitem().getKey());
		// The count covers every selected entry, including ones later skipped for not being
		// ActivityAdapter instances.
		if(performerSelectedActivities.size() > this.maximumNoOfNextActivities)
			throw new RuntimeException("Performer cannot select more activities than " +  this.maximumNoOfNextActivities);
		List<Activity> nextActivities = new ArrayList<Activity>();
		boolean activityComplete = isActivityComplete(activityExecutorContext);
		boolean areBothForwardAndRejectTasksSelected = checkIfBothForwardAndRejectTasksSelected();
		// When this branch runs, TRIGGER_ALL adds the chosen forwards then the chosen rejects,
		// while ONLY_FORWARD and ONLY_REJECT add just one kind.
		if(activityComplete && areBothForwardAndRejectTasksSelected) {
			if(this.transitionFlagType == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ALL 
					|| this.transitionFlagType == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ONLY_FORWARD) {
				for(IDfActivity perfSelectedActivityAdapter: performerSelectedActivities) {
					if(perfSelectedActivityAdapter instanceof ActivityAdapter) {
						Activity perfSelectedActivity = ((ActivityAdapter)perfSelectedActivityAdapter).getActivity();
						if(allConnectedForwardActivities.contains(perfSelectedActivity)) {
							nextActivities.add(perfSelectedActivity);
						}
					}
				}
			}
			if(this.transitionFlagType == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ALL 
					|| this.transitionFlagType == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ONLY_REJECT) {
				for(IDfActivity perfSelectedActivityAdapter: performerSelectedActivities) {
					if(perfSelectedActivityAdapter instanceof ActivityAdapter) {
						Activity perfSelectedActivity = ((ActivityAdapter)perfSelectedActivityAdapter).getActivity();
						if(allConnectedRejectedActivities.contains(perfSelectedActivity)) {
							nextActivities.add(perfSelectedActivity);
						}
					}
				}			
			}			
		}
		else {
			// Rejects come before forwards. With the activity complete and choices B (forward) and
			// D (rejected), the result is [D, B]. While it is still running, ANY_REJECT yields
			// [D], ANY_FORWARD yields [B], and any other flag yields an empty list.
			if(transitionFlagType == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ANY_REJECT || activityComplete) {
				for(IDfActivity perfSelectedActivityAdapter: performerSelectedActivities) {
					if(perfSelectedActivityAdapter instanceof ActivityAdapter) {
						Activity perfSelectedActivity = ((ActivityAdapter)perfSelectedActivityAdapter).getActivity();
						if(allConnectedRejectedActivities.contains(perfSelectedActivity)) {
							nextActivities.add(perfSelectedActivity);
						}
					}
				}			
			}
			if(transitionFlagType == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ANY_FORWARD || activityComplete) {
				for(IDfActivity perfSelectedActivityAdapter: performerSelectedActivities) {
					if(perfSelectedActivityAdapter instanceof ActivityAdapter) {
						Activity perfSelectedActivity = ((ActivityAdapter)perfSelectedActivityAdapter).getActivity();
						if(allConnectedForwardActivities.contains(perfSelectedActivity)) {
							nextActivities.add(perfSelectedActivity);
						}
					}
				}
			}
		}
		// May be empty even though the selection was not, when nothing chosen matches a connected
		// neighbour or the flag requires completion.
		return nextActivities;
	}

	@Override
	public int getMaxSelectableNextActivities() {
		return this.maximumNoOfNextActivities;
	}

	@Override
	public int getNumberOfPerformersToCompleteTask() {
		return noOfPerformersToCompleteTask;
	}

	@Override
	public TransitionFlagTypes getTransitionFlagType() {
		return transitionFlagType;
	}


	private boolean checkIfBothForwardAndRejectTasksSelected() {
		//TODO: First see if both types of activities are selected
		return false;
	}

	/**
	 * Complete means the workflow records the current activity as finished, or has no state for it
	 * at all.
	 */
	private boolean isActivityComplete(ActivityExecutorContext activityExecutorContext) {
		ActivityState activityState = null; 
		boolean activityComplete = false;
		Workflow workflow = activityExecutorContext.getWorkflow();
		// Uses the activity set at construction or through setActivity.
		String currActivityId = this.activity.getId();
		try {
			activityState = workflow.getActivityState(currActivityId);
			// 2 is the completed activity state
			if(activityState.getActivityState() == ActivityState.DF_ACT_STATE_FINISHED)
				activityComplete = true;
		} catch (ActivityStateNotFoundException e) {
			// A missing state record is treated as completed rather than as an error.
			activityComplete = true;
		}
		return activityComplete;
	}
}
