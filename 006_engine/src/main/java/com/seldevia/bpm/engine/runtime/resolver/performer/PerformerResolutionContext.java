/*
 * Carries the state a resolution may need: the execution context for expression evaluation, the
 * activity being assigned, the previous workitem and the workflow. Fields are set once in the
 * constructor and only read afterwards. Nothing here checks them, so any of them may be null.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bps.ExecutionContext;

public class PerformerResolutionContext {
    private ExecutionContext executionContext;
    private Activity currentActivity;
    private Workitem previousWorkitem;
    private Workflow workflow;

    public PerformerResolutionContext(ExecutionContext executionContext, Activity currentActivity, Workitem previousWorkitem, Workflow workflow) {
        this.executionContext = executionContext;
        this.currentActivity = currentActivity;
        this.previousWorkitem = previousWorkitem;
        this.workflow = workflow;
    }

    public ExecutionContext getExecutionContext() {
        return executionContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Workitem getPreviousWorkitem() {
        return previousWorkitem;
    }

    public Workflow getWorkflow() {
        return workflow;
    }
}
