// Stands in for the outside xCP model and runtime library (com.emc): what follows a failed automatic activity.
package com.emc.xcp.model.processmodel.activity;

public enum FailureAction {
    CONTINUE, STOP, TERMINATE
}
