/*
 * Holds a Workflow and Workitem given at construction and exposes them through getters only, so
 * the pair never changes afterwards.
 */
package com.seldevia.bpm.engine.state;

public class ActivityExecutorContext {

    private Workflow workflow;
    private Workitem workitem;

    /**
     * Stores both references as given without null checks, so either getter can return null.
     */
    public ActivityExecutorContext(Workflow workflow, Workitem workitem) {
        super();
        this.workflow = workflow;
        this.workitem = workitem;
    }
    
    public Workflow getWorkflow() {
        return workflow;
    }
    
    public Workitem getWorkitem() {
        return workitem;
    }
}
