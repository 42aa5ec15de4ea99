/*
 * Copies trigger settings between a repository activity and a model Trigger. The repository stores
 * the threshold as an explicit count, while the model uses -1 to mean "all normal input flows".
 * Both directions work out that count from the supplied input flows, leaving out flows of type
 * REJECTED.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.fc.common.DfException;

import java.util.List;

/**
 * Handler for triggers
 *
 */
public enum DmTriggerHandler {

    instance;

    /**
     * Load a model trigger. Trigger for a model */
    public Trigger loadTrigger(IDfActivityEx dfActivity, List<SequenceFlow> inputFlows) throws DfException {
        final Trigger trigger = ActivityFactory.eINSTANCE.createTrigger();
        trigger.setExpectedEventName(dfActivity.getTriggerEvent());
        trigger.setCanRunMultipleTimes(dfActivity.isRepeatableInvoke());
        int triggerThreshold = dfActivity.getTriggerThreshold();

        // Example: with three input flows, one of them REJECTED, a stored threshold of 2 loads as
        // -1 and a threshold of 1 loads as 1; saving -1 against the same flows writes 2.
        if (triggerThreshold == getNormalInputFlowCount(inputFlows)) {
            trigger.setNumOfInputFlows(-1);
        } else {
            trigger.setNumOfInputFlows(triggerThreshold);
        }
        return trigger;
    }

    /**
     * Save a model trigger for an activity
     */
    public void saveTrigger(IDfActivityEx dfActivity, Trigger trigger, List<SequenceFlow> inputFlows) throws DfException {
        dfActivity.setTriggerThreshold(trigger.getNumOfInputFlows() == -1 ?
                getNormalInputFlowCount(inputFlows) : trigger.getNumOfInputFlows());
        dfActivity.setTriggerEvent(trigger.getExpectedEventName());
        dfActivity.setRepeatableInvoke(trigger.isCanRunMultipleTimes());
    }

    /**
     * Returns no. of non rejection flows
     */
    private int getNormalInputFlowCount(List<SequenceFlow> inputFlows) {
        int computedNumberOfInputFlows = 0;
        for (SequenceFlow seqFlow : inputFlows) {
            // Calling equals on getFlowType() throws NullPointerException if a flow has no type.
            if (!seqFlow.getFlowType().equals(FlowType.REJECTED)) {
                computedNumberOfInputFlows++;
            }
        }
        return computedNumberOfInputFlows;
    }
}
