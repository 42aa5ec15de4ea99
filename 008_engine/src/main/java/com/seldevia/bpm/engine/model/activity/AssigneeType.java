package com.seldevia.bpm.engine.model.activity;

/**
 * An Enum for assignee type
 */
public enum AssigneeType {

    /**
     * Assign the work item to the workflow supervisor
     */
	WORKFLOW_SUPERVISOR,

    /**
     * Assign the work item to the original performer
     */
	ORIGINAL_PERFORMER;
}
