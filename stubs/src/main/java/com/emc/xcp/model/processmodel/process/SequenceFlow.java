// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "sequence flow between two activities"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import com.emc.xcp.model.processmodel.activity.Activity;
import java.io.Serializable;

public class SequenceFlow implements Serializable {
    private Activity from;
    private Activity to;
    private FlowType flowType;

    public Activity getFrom() {
        return from;
    }

    public void setFrom(Activity from) {
        this.from = from;
    }

    public Activity getTo() {
        return to;
    }

    public void setTo(Activity to) {
        this.to = to;
    }

    public FlowType getFlowType() {
        return flowType;
    }

    public void setFlowType(FlowType flowType) {
        this.flowType = flowType;
    }
}
