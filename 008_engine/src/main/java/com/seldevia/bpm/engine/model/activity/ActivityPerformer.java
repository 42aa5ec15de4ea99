package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.model.PerformerType;

/**
 * ActivityPerformer abstract class defines the common activity performer operations.
 */
public abstract class ActivityPerformer {
    /**
     * Holds the activity performer type.
     */
	protected PerformerType performerType;

    /**
     * Holds the activity performer name array.
     */
	protected String[] performerNames;

    /**
     * Indicates whether this activity performer is manual or automatic.
     */
	protected boolean isManual;

    /**
     * Construct a new ActivityPerformer instance.
     * 
     * @param performerType
     *            the type of activity performer
     * @param performerNames
     *            the names of activity performers
     * @param isManual
     *            indicates whether the performer is manual or automatic
     */
	public ActivityPerformer(PerformerType performerType, String[] performerNames, boolean isManual) {
		this.performerType = performerType;
		this.performerNames = performerNames;
		this.isManual = isManual;
	}

    /**
     * Returns the performer type.
     *
     * @return the performer type.
     */
	public PerformerType getPerformerType() {
		return this.performerType;
	}

    /**
     * Returns the names of the performers.
     *
     * @return the names of the performers.
     */
	public String[] getPerformerNames() {
		// Returns the array the constructor received, not a copy, so a caller that changes its
		// elements changes this performer.
		return this.performerNames;
	}

	/**
     * Indicates whether the activity performer is manual or automatic.
     *
     * @return indicates whether the activity performer is manual or automatic
	 */
	public boolean isManual() {
		return this.isManual;
	}

    /**
     * Get the method name of the automatic activity.
     *
     * @return the method name of the automatic activity
     */
	public String getAutomaticMethodName() {
		// The base class throws for every automatic-only and manual-only setting; only a subclass
		// that overrides a getter answers it.
		throw new MethodNotImplementedError("ActivityPerformer.getAutomaticMethodName()");
	}

	/**
	 * AutoActivityPerformer overrides none of this, so even an automatic performer throws here;
	 * its flag is read through isSaveExecutionResults.
	 */
	public boolean isSaveResults() {
		throw new MethodNotImplementedError("ActivityPerformer.isSaveResults()");
	}

    /**
     * Get the time duration for the automatic activity to wait for the associated method
     * to complete execution.
     *
     * @return the time duration for the automatic activity to wait for the associated method
     * to complete execution
     */
	public int getMethodTimeoutPeriod() {
		throw new MethodNotImplementedError("ActivityPerformer.getMethodTimeoutPeriod()");
	}

	/**
	 * Overridden only by AutoActivityPerformer; a manual performer throws
	 * MethodNotImplementedError.
	 */
	public boolean isRetryOnFailure() {
		throw new MethodNotImplementedError("ActivityPerformer.isRetryOnFailure()");
	}

	public int getRetryIntervalInMinutes() {
		throw new MethodNotImplementedError("ActivityPerformer.getRetryIntervalInMinutes()");
	}

	public int getMaximumRetries() {
		throw new MethodNotImplementedError("ActivityPerformer.getMaximumRetries()");
	}

    /**
     * Get the action to take if the automatic activity fails.
     *
     * @return the action to take if the automatic activity fails
     */
	public ActivityFailureActions getActivityFailureAction() {
		throw new MethodNotImplementedError("ActivityPerformer.getActivityFailureAction()");
	}

	/**
	 * Overridden only by ManualActivityPerformer; calling it on an automatic performer throws.
	 */
	public boolean isDelegateWork() {
		throw new MethodNotImplementedError("ActivityPerformer.isDelegateWork()");
	}

    /**
     * Get who the work item should be assigned to when delegation fails.
     *
     * @return who the work item should be assigned to when delegation fails
     */
	public AssigneeType assignToIfDelegationFails() {
		throw new MethodNotImplementedError("ActivityPerformer.assignToIfDelegationFails()");
	}

	public boolean isHaveSomeElseRepeatTask() {
		throw new MethodNotImplementedError("ActivityPerformer.isHaveSomeElseRepeatTask()");
	}

	public boolean isPerformersSignOffRequired() {
		throw new MethodNotImplementedError("ActivityPerformer.isPerformersSignOffRequired()");
	}
}
