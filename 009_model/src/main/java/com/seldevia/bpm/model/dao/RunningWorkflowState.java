/*
 * Choice passed to the process DAO install overloads: abort or resume running workflows.
 */
package com.seldevia.bpm.model.dao;

public enum RunningWorkflowState {
	ABORT, RESUME
}
