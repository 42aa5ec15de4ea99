// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "timer action sending a notification"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.emc.xcp.model.common.EventAction;
import java.util.List;

public class SendNotificationAction extends EventAction {
    private List<Performer> notifiers = new java.util.ArrayList<>();

    public List<Performer> getNotifiers() {
        return notifiers;
    }
}
