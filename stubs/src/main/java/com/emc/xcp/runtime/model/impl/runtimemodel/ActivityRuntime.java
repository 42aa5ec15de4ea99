// Stands in for the outside xCP model and runtime library (com.emc): the runtime model element "activity"; holds the values put in and hands them back. The calendar is the object id of the workflow calendar, if any.
package com.emc.xcp.runtime.model.impl.runtimemodel;

import java.io.Serializable;

public class ActivityRuntime implements Serializable {
    private final TimerConfiguration timerConfiguration = new TimerConfiguration();
    private String calendarId;

    public TimerConfiguration getTimerConfiguration() {
        return timerConfiguration;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }
}
