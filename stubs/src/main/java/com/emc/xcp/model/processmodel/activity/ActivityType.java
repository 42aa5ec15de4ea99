// Stands in for the outside xCP model and runtime library (com.emc): the kind of an activity.
package com.emc.xcp.model.processmodel.activity;

public enum ActivityType {
    INITIATE, BEGIN, STEP, END, EXCEPTION
}
