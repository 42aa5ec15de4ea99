package com.seldevia.bpm.engine.model.activity;

/**
 *  Represents activity failure action selection for the automatic activity.
 */
public enum ActivityFailureActions {
    /**
     * Stop workflow execution
     */
	STOP_EXECUTION,

    /**
     * Continue workflow execution
     */
	CONTINUE_EXECUTION,

    /**
     * Terminate workflow execution
     */
	TERMINATE_WORKFLOW;
}
