/*
 * Finds the next workflow runtime state for a current state and a WorkflowAction by looking it up
 * in a fixed table. stateTransition turns the state into a row index and the action into a column
 * index, and a null cell comes back to the caller as a null result.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.state.WorkflowRuntimeState;

import static com.seldevia.bpm.engine.state.WorkflowRuntimeState.WF_STATE_FINISHED;
import static com.seldevia.bpm.engine.state.WorkflowRuntimeState.WF_STATE_HALTED;
import static com.seldevia.bpm.engine.state.WorkflowRuntimeState.WF_STATE_RUNNING;
import static com.seldevia.bpm.engine.state.WorkflowRuntimeState.WF_STATE_TERMINATED;

public class WorkflowStateTransitionTable {

	/**
	 * Rows are DORMANT, RUNNING, FINISHED, HALTED, TERMINATED, in the order of the first switch in
	 * stateTransition. The FINISHED and TERMINATED rows are all null, so no action moves a
	 * workflow out of those states.
	 */
	public static WorkflowRuntimeState [][] workflowState = {
//		WFLOW_EXECUTE    WFLOW_TERM_COND         WFLOW_HALT                WFLOW_RESTART     WFLOW_RESUME        WFLOW_ABORT
	    {WF_STATE_RUNNING, null,                   null,                     null,             null,               null},
	    {null,             WF_STATE_FINISHED,      WF_STATE_HALTED,          null,             null,               WF_STATE_TERMINATED},
	    {null,             null,                   null,                     null,             null,               null},
	    {null,             null,                   null,                     WF_STATE_RUNNING, WF_STATE_RUNNING,   WF_STATE_TERMINATED},
	    {null,             null,                   null,                     null,             null,               null}};

	/**
	 * Example: RUNNING with WFLOW_HALT reads [1][2], WF_STATE_HALTED; HALTED with WFLOW_RESUME
	 * reads [3][4], WF_STATE_RUNNING. A null currState or action makes its switch throw
	 * NullPointerException.
	 */
	public static WorkflowRuntimeState stateTransition(WorkflowRuntimeState currState, WorkflowAction action ){

		// Fallback row for a state that no case matches: row 4, the all-null TERMINATED row, so
		// the result is null whatever the action.
		int workflowStateIndex = 4;
		// An action that no case matches keeps column 5, the WFLOW_ABORT column.
		int workflowActionIndex = 5;

		switch(currState) {

		    case WF_STATE_DORMANT:
		    	workflowStateIndex = 0;
		    	break;
		    case WF_STATE_RUNNING:
	    		workflowStateIndex = 1;
		    	break;
		    case WF_STATE_FINISHED:
		    	workflowStateIndex = 2;
		    	break;
		    case WF_STATE_HALTED:
		    	workflowStateIndex = 3;
		    	break;
		    case WF_STATE_TERMINATED:
		    	workflowStateIndex = 4;
		    	break;
		}

		switch(action){
			case WFLOW_EXECUTE:
				workflowActionIndex  = 0;
				break;
			case WFLOW_TERM_COND:
				workflowActionIndex  = 1;
				break;
			case WFLOW_HALT:
				workflowActionIndex  = 2;
				break;
			case WFLOW_RESTART:
				workflowActionIndex  = 3;
				break;
			case WFLOW_RESUME:
				workflowActionIndex  = 4;
				break;
			case WFLOW_ABORT:
				workflowActionIndex  = 5;
				break;

		}

		return workflowState[workflowStateIndex][workflowActionIndex];
	}

}
