package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.model.PerformerType;

/**
 * Defines the performer for a manual activity It specifies the type of
 * performer and one of multiple identifiers eg actor Id, role Id, group Id
 * etc.
 * 
 * 
 */
public class ManualActivityPerformer extends ActivityPerformer {

	/**
	 * Performer of a manual activity, with delegation, repeat and sign-off settings. It passes
	 * true to the base constructor.
	 */
	private boolean delegateWork = false;
	private AssigneeType assigneeType;
	private boolean haveSomeElseRepeatTask;
	private boolean performersSignOffRequired;

	public ManualActivityPerformer(PerformerType performerType, String performers[], boolean delegateWork,
			AssigneeType assigneeType, boolean haveSomeElseRepeatTask, boolean performersSignOffRequired) {
		super(performerType, performers, true);
		this.delegateWork = delegateWork;
		this.assigneeType = assigneeType;
		this.haveSomeElseRepeatTask = haveSomeElseRepeatTask;
		this.performersSignOffRequired = performersSignOffRequired;
	}

	@Override
	public boolean isDelegateWork() {
		return delegateWork;
	}

	/**
	 * Gives the assignee type used when delegation fails.
	 */
	@Override
	public AssigneeType assignToIfDelegationFails() {
		return assigneeType;
	}

	@Override
	public boolean isHaveSomeElseRepeatTask() {
		return haveSomeElseRepeatTask;
	}

	@Override
	public boolean isPerformersSignOffRequired() {
		return performersSignOffRequired;
	}

}
