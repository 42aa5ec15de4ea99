/*
 * Shared base for transitions: it holds the owning activity, the forward, previous and rejected
 * neighbour lists, and a fault handler, and leaves computeTransitions to subclasses. Lists are
 * stored and returned by reference, so changes a caller makes to a returned list show up in the
 * transition. The performer count defaults to zero, while the selectable-count and flag getters
 * throw unless a subclass overrides them.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.transitions.TransitionFlagTypes;

import java.util.List;

/**
 * @see Transition
 */
public abstract class AbstractTransition implements Transition {
	/**
	 * Protected so subclasses can read the owning activity, for example to look up its state by
	 * id.
	 */
	protected Activity activity;
	
	private List<Activity> connectedForwardActivities;

	private List<Activity> connectedPreviousActivities;
	
	private List<Activity> connectedRejectedActivities;
	
	private Activity faultHandlerActivity;
	
	protected AbstractTransition(Activity activity, List<Activity> connectedForwardActivities, 
			List<Activity> connectedPreviousActivities, List<Activity> connectedRejectedActivities, 
			Activity faultHandlerActivity) {
		this.activity = activity;
		this.connectedForwardActivities = connectedForwardActivities;
		this.connectedPreviousActivities = connectedPreviousActivities;
		this.connectedRejectedActivities = connectedRejectedActivities;
		this.faultHandlerActivity = faultHandlerActivity;
	}

	/**
	 * returns the list of activities connected directly from this activity
	 */
	@Override
	public List<Activity> getConnectedForwardActivities() {
		return connectedForwardActivities;
	}
	
	@Override
	public List<Activity> getConnectedPreviousActivities() {
		return connectedPreviousActivities;
	}
	
	/**
	 * Replaces the whole previous list; the earlier list object is no longer referenced here.
	 */
	@Override
	public void setConnectedPreviousActivities(List<Activity> previousActivities) {
		this.connectedPreviousActivities = previousActivities;
	}
	
	/**
	 * returns the list of activities connected as reject from this activity
	 */
	@Override
	public List<Activity> getConnectedRejectedActivities() {
		return connectedRejectedActivities;
	}
	

	/**
	 * returns the fault handler activity of this activity
	 */
	@Override
	public Activity getFaultHandlerActivity() {
		return faultHandlerActivity;
	}

	@Override
	public int getMaxSelectableNextActivities() {
		// Throws MethodNotImplementedError unless a subclass overrides it, as
		// PerformerSelectedTransition does.
		throw new MethodNotImplementedError("AbstractTransition.getMaxSelectableNextActivities()");
	}

	@Override
	public int getNumberOfPerformersToCompleteTask() {
		return 0;
	}

	@Override
	public TransitionFlagTypes getTransitionFlagType() {
		throw new MethodNotImplementedError("AbstractTransition.getTransitionFlagType()");
	}
	
	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
