// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "timer of an activity"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.emc.xcp.model.common.EventAction;
import java.io.Serializable;
import java.util.List;

public class TimerEvent implements Serializable {
    private String name;
    private TimerType timerType;
    private long duration;
    private boolean repeat;
    private List<EventAction> action = new java.util.ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TimerType getTimerType() {
        return timerType;
    }

    public void setTimerType(TimerType timerType) {
        this.timerType = timerType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public List<EventAction> getAction() {
        return action;
    }
}
