// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "activity trigger"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import java.io.Serializable;

public class Trigger implements Serializable {
    private String expectedEventName;
    private int numOfInputFlows;
    private boolean canRunMultipleTimes;

    public String getExpectedEventName() {
        return expectedEventName;
    }

    public void setExpectedEventName(String expectedEventName) {
        this.expectedEventName = expectedEventName;
    }

    public int getNumOfInputFlows() {
        return numOfInputFlows;
    }

    public void setNumOfInputFlows(int numOfInputFlows) {
        this.numOfInputFlows = numOfInputFlows;
    }

    public boolean isCanRunMultipleTimes() {
        return canRunMultipleTimes;
    }

    public void setCanRunMultipleTimes(boolean canRunMultipleTimes) {
        this.canRunMultipleTimes = canRunMultipleTimes;
    }
}
