// Stands in for the outside xCP model and runtime library (com.emc): the runtime model element "timer"; holds the values put in and hands them back.
package com.emc.xcp.runtime.model.impl.runtimemodel;

import com.emc.xcp.runtime.model.Action;
import java.io.Serializable;
import java.util.List;

public class TimerRuntime implements Serializable {
    private String name;
    private TimerDuration timerDuration;
    private List<Action> actions = new java.util.ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TimerDuration getTimerDuration() {
        return timerDuration;
    }

    public void setTimerDuration(TimerDuration timerDuration) {
        this.timerDuration = timerDuration;
    }

    public List<Action> getActions() {
        return actions;
    }
}
