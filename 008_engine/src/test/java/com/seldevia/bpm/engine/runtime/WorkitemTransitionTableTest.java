/*
 * Checks WorkitemTransitionTable.stateTransition, which takes a work item's current state and a
 * workflow action and returns the state the item moves to, here for two actions on an acquired
 * item.
 */
package com.seldevia.bpm.engine.runtime;

import static org.junit.Assert.assertEquals;

import com.seldevia.bpm.engine.state.WorkItemRuntimeState;

import org.junit.Test;

public class WorkitemTransitionTableTest {

    /** Halting an acquired work item halts it; aborting its workflow finishes it. */
    @Test
    public void haltAndAbortOfAnAcquiredWorkitem() {
        assertEquals(WorkItemRuntimeState.WI_STATE_AHALTED, WorkitemTransitionTable.stateTransition(
                WorkItemRuntimeState.WI_STATE_ACQUIRED, WorkflowAction.WFLOW_HALT));
        assertEquals(WorkItemRuntimeState.WI_STATE_FINISHED, WorkitemTransitionTable.stateTransition(
                WorkItemRuntimeState.WI_STATE_ACQUIRED, WorkflowAction.WFLOW_ABORT));
    }
}
