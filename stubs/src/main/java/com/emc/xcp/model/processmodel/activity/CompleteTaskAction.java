// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "timer action completing the task"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.emc.xcp.model.common.EventAction;

public class CompleteTaskAction extends EventAction {
}
