// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "transition to all outgoing flows"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

public class AllFlowsTransition extends Transition {
    private int minNumOfPerformersToCompleteTask;

    public int getMinNumOfPerformersToCompleteTask() {
        return minNumOfPerformersToCompleteTask;
    }

    public void setMinNumOfPerformersToCompleteTask(int minNumOfPerformersToCompleteTask) {
        this.minNumOfPerformersToCompleteTask = minNumOfPerformersToCompleteTask;
    }
}
