/*
 * Holds the configuration of an automatic activity's performer: the method to run, the timeout,
 * whether results are saved, the retry policy and the action on failure. Every value is fixed by
 * the constructor and read back through getters, most of which override ActivityPerformer.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.model.PerformerType;

public class AutoActivityPerformer extends ActivityPerformer {

	private String automaticMethodName;
	/**
	 * These initial values are always overwritten by the constructor.
	 */
	private boolean saveExecutionResults = false;
	private int methodTimeoutPeriod;
	private boolean retryOnFailure = false;
	private int retryIntervalInMinutes;
	private int maximumRetries;
	private ActivityFailureActions activityFailureAction;

	public AutoActivityPerformer(PerformerType performerType,
			String[] performers, String automaticMethodName,
			boolean saveExecutionResults, int methodTimeoutPeriod,
			boolean retryOnFailure, int retryIntervalInMinutes,
			int maximumRetries, ActivityFailureActions activityFailureAction) {
		// Passes false as the third flag, where ManualActivityPerformer passes true.
		super(performerType, performers, false);
		this.automaticMethodName = automaticMethodName;
		this.saveExecutionResults = saveExecutionResults;
		this.methodTimeoutPeriod = methodTimeoutPeriod;
		this.retryOnFailure = retryOnFailure;
		this.retryIntervalInMinutes = retryIntervalInMinutes;
		this.maximumRetries = maximumRetries;
		this.activityFailureAction = activityFailureAction;
	}

	@Override
	public String getAutomaticMethodName() {
		return automaticMethodName;
	}

	public boolean isSaveExecutionResults() {
		return saveExecutionResults;
	}

	@Override
	public int getMethodTimeoutPeriod() {
		return methodTimeoutPeriod;
	}

	@Override
	public boolean isRetryOnFailure() {
		return retryOnFailure;
	}

	@Override
	public int getRetryIntervalInMinutes() {
		return retryIntervalInMinutes;
	}

	@Override
	public int getMaximumRetries() {
		return maximumRetries;
	}

	@Override
	public ActivityFailureActions getActivityFailureAction() {
		return activityFailureAction;
	}

}
