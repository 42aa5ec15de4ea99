/*
 * Finds the next workitem runtime state for a current state and a WorkflowAction by looking it up
 * in a fixed table, using the same action columns as the workflow table. stateTransition turns the
 * state into a row index and the action into a column index, and a null cell comes back to the
 * caller as a null result.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.state.WorkItemRuntimeState;

import static com.seldevia.bpm.engine.state.WorkItemRuntimeState.WI_STATE_ACQUIRED;
import static com.seldevia.bpm.engine.state.WorkItemRuntimeState.WI_STATE_AHALTED;
import static com.seldevia.bpm.engine.state.WorkItemRuntimeState.WI_STATE_FAULTED;
import static com.seldevia.bpm.engine.state.WorkItemRuntimeState.WI_STATE_FINISHED;

public class WorkitemTransitionTable {
	/**
	 * Rows are ordered DORMANT, ACQUIRED, FINISHED, AHALTED, FAULTED. Rows have ten entries,
	 * though the header lists six actions, and stateTransition only reads columns 0 to 5. For
	 * example, ACQUIRED with WFLOW_HALT gives [1][2], which is WI_STATE_AHALTED, and ACQUIRED with
	 * WFLOW_ABORT gives [1][5], the end state WI_STATE_FINISHED, as abort ends a workflow in its table.
	 */
	public static WorkItemRuntimeState [][] workitemState = {
		//WFLOW_EXECUTE    WFLOW_TERM_COND         WFLOW_HALT                WFLOW_RESTART     WFLOW_RESUME        WFLOW_ABORT
	    {WI_STATE_ACQUIRED, WI_STATE_ACQUIRED,     null,                     WI_STATE_FAULTED, null,               null,                   null,                     null,             null,             null},
	    {null,              null,                  WI_STATE_AHALTED,         WI_STATE_FAULTED, null,               WI_STATE_FINISHED,      null,                     WI_STATE_ACQUIRED, WI_STATE_ACQUIRED, WI_STATE_ACQUIRED},
	    {null,              null,                  null,                     null,             null,               null,                   null,                     null,             null,             null},
	    {null,              null,                  null,                     null,             null,               null,                   WI_STATE_ACQUIRED,        null,             null,             null},
	    {null,              null,                  null,                     null,             WI_STATE_ACQUIRED,  null,                   null,                     null,             null,             null}};

	/**
	 * Examples: DORMANT with WFLOW_EXECUTE or WFLOW_TERM_COND reads [0][0] or [0][1], both
	 * WI_STATE_ACQUIRED; FAULTED with WFLOW_RESUME reads [4][4], WI_STATE_ACQUIRED. Because only
	 * columns 0 to 5 are read, the AHALTED row, whose only entry sits in column 6, yields null for
	 * every action, as does the all-null FINISHED row. A null currState or action makes its switch
	 * throw NullPointerException.
	 */
	public static WorkItemRuntimeState stateTransition(WorkItemRuntimeState currState, WorkflowAction action ){

		// The fallback row 4 is the FAULTED row, not an all-null one, so a state that no case
		// matches is treated as WI_STATE_FAULTED; with WFLOW_RESUME it returns WI_STATE_ACQUIRED.
		int workflowStateIndex = 4;
		// An action that no case matches keeps column 5, so from ACQUIRED it returns
		// WI_STATE_FINISHED.
		int workflowActionIndex = 5;

		switch(currState) {

		    case WI_STATE_DORMANT:
		    	workflowStateIndex = 0;
		    	break;
		    case WI_STATE_ACQUIRED:
	    		workflowStateIndex = 1;
		    	break;
		    case WI_STATE_FINISHED:
		    	workflowStateIndex = 2;
		    	break;
		    case WI_STATE_AHALTED:
		    	workflowStateIndex = 3;
		    	break;
		    case WI_STATE_FAULTED:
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

		return workitemState[workflowStateIndex][workflowActionIndex];
	}
}
