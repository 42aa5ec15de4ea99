// Stands in for the outside xCP model and runtime library (com.emc): the runtime model element "repeat configuration of a timer"; holds the values put in and hands them back.
package com.emc.xcp.runtime.model.impl.runtimemodel;

import java.io.Serializable;

public class RepeatTimer implements Serializable {
    private TimerDuration timerDuration;

    public TimerDuration getTimerDuration() {
        return timerDuration;
    }

    public void setTimerDuration(TimerDuration timerDuration) {
        this.timerDuration = timerDuration;
    }
}
