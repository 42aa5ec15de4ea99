// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "timers of an activity"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import java.io.Serializable;
import java.util.List;

public class Timers implements Serializable {
    private List<TimerEvent> timerEvents = new java.util.ArrayList<>();

    public List<TimerEvent> getTimerEvents() {
        return timerEvents;
    }
}
