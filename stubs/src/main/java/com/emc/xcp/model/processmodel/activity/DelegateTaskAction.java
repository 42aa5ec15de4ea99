// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "timer action delegating the task"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.emc.xcp.model.common.EventAction;

public class DelegateTaskAction extends EventAction {
    private Performer performer;

    public Performer getPerformer() {
        return performer;
    }

    public void setPerformer(Performer performer) {
        this.performer = performer;
    }
}
