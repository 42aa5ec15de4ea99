// Stands in for the outside xCP model and runtime library (com.emc): the kind of a timer.
package com.emc.xcp.model.processmodel.activity;

public enum TimerType {
    PRE_TIMER, POST_TIMER
}
