/*
 * Decides whether an activity's trigger condition holds for a workflow. By default it requires
 * that a named event has arrived and that enough input flows have completed. The LSM_JOIN sentinel
 * skips both of those tests. Separately, a set join activity blocks the trigger while its LSM
 * group still has active tasks.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.state.TriggerState;
import com.seldevia.bpm.engine.state.Workflow;

public class Trigger {
    private String eventName;
    private int numberOfInputFlows;

    /**
     * Sentinel value for numberOfInputFlows that marks an LSM join.
     */
    public static final int LSM_JOIN = -2;

    private Activity lsmJoinActivity;

    public Trigger (String eventName, int numberOfInputFlows) {
        this.eventName = eventName;
        this.numberOfInputFlows = numberOfInputFlows;
    }

    public void setLsmJoinActivity(Activity lsmJoinActivity) {
        this.lsmJoinActivity = lsmJoinActivity;
    }

    public int getNumberOfInputFlows() {
        return numberOfInputFlows;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isTriggerSatisfied(Workflow workflow, TriggerState triggerState) throws PersistenceException {

        // LSM joins skip the event and input flow checks
        if (numberOfInputFlows != LSM_JOIN && (getEventName() != null && !getEventName().equals("")
                && !triggerState.isEventArrived() || !areAllInputFlowsCompleted(triggerState))) {
            // Reached when the trigger is not an LSM join and either a non-empty event name has
            // not arrived or the flow count falls short. Because && binds tighter than ||, the
            // flow count is still checked when there is no event name.
            return false;
        }
        // This test applies whenever a join activity is set, independent of the sentinel: any
        // active task in its group keeps the trigger unsatisfied.
        if (lsmJoinActivity != null && workflow.getActiveTasksInLSMGroup(lsmJoinActivity.getLSMGroup()) > 0) {
            return false;
        }
        return true;
    }

    public boolean areAllInputFlowsCompleted(TriggerState triggerState) {
        // For example, with 3 required flows and 2 completed, this returns false. With LSM_JOIN
        // (-2), any non-negative count passes.
        if (triggerState.getNoOfCompletedInputFlows() < getNumberOfInputFlows()) {
            return false;
        }

        return true;
    }

}
