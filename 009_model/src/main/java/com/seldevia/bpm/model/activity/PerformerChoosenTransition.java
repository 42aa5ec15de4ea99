/*
 * Adds two int limits, the minimum performers needed to complete the task and the maximum
 * selectable activities, plus a manual transition type.
 */
package com.seldevia.bpm.model.activity;

/**
 * The performer chooses the next activities.
 */
public interface PerformerChoosenTransition extends Transition {
	int getMinNumOfPerformersToCompleteTask();
	void setMinNumOfPerformersToCompleteTask(int value);
	int getMaxNumOfSelectableActivities();
	void setMaxNumOfSelectableActivities(int value);
	ManualTransitionType getTransitionType();
	void setTransitionType(ManualTransitionType value);
}
