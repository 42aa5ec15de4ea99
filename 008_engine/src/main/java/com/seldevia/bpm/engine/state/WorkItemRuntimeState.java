/*
 * Lists the runtime states of a work item and gives each one a fixed integer code from -1 to 7,
 * which getIntValue returns.
 */
package com.seldevia.bpm.engine.state;

public enum WorkItemRuntimeState {
    WI_STATE_UNKNOWN(-1),
    WI_STATE_DORMANT(0),
    WI_STATE_ACQUIRED(1),
    WI_STATE_FINISHED(2),
    WI_STATE_PAUSED(3),
    WI_STATE_DHALTED(4),
    WI_STATE_AHALTED(5),
    WI_STATE_PHALTED(6),
    WI_STATE_FAULTED(7);

    private int workitemState;

    private WorkItemRuntimeState(int workItemState){
        workitemState = workItemState;
    }

    /**
     * Returns the code passed to the constructor, so WI_STATE_PAUSED returns 3.
     */
    public int getIntValue(){
        return this.workitemState;
    }
}
