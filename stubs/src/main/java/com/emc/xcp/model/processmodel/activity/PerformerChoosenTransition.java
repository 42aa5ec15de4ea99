// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "transition chosen by the performer"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

public class PerformerChoosenTransition extends Transition {
    private int minNumOfPerformersToCompleteTask;
    private int maxNumOfSelectableActivities;
    private ManualTransitionType transitionType;

    public int getMinNumOfPerformersToCompleteTask() {
        return minNumOfPerformersToCompleteTask;
    }

    public void setMinNumOfPerformersToCompleteTask(int minNumOfPerformersToCompleteTask) {
        this.minNumOfPerformersToCompleteTask = minNumOfPerformersToCompleteTask;
    }

    public int getMaxNumOfSelectableActivities() {
        return maxNumOfSelectableActivities;
    }

    public void setMaxNumOfSelectableActivities(int maxNumOfSelectableActivities) {
        this.maxNumOfSelectableActivities = maxNumOfSelectableActivities;
    }

    public ManualTransitionType getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(ManualTransitionType transitionType) {
        this.transitionType = transitionType;
    }
}
