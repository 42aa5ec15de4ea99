// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "automatic (outbound) performer configuration"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

public abstract class OutboundPerformerConfiguration extends PerformerConfiguration {
    private User performer;
    private int timeout;
    private MethodFailureOptions methodFailure;

    public User getPerformer() {
        return performer;
    }

    public void setPerformer(User performer) {
        this.performer = performer;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public MethodFailureOptions getMethodFailure() {
        return methodFailure;
    }

    public void setMethodFailure(MethodFailureOptions methodFailure) {
        this.methodFailure = methodFailure;
    }
}
