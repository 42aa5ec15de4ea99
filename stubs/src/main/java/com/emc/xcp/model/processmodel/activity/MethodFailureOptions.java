// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "failure options of an automatic activity"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import java.io.Serializable;

public class MethodFailureOptions implements Serializable {
    private int retryInterval;
    private int maxRetry;
    private FailureAction action;

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public FailureAction getAction() {
        return action;
    }

    public void setAction(FailureAction action) {
        this.action = action;
    }
}
