// Stands in for the outside xCP model and runtime library (com.emc): the timers of a runtime activity: by name, their repeat configurations and the due date timer.
package com.emc.xcp.runtime.model.impl.runtimemodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TimerConfiguration implements Serializable {
    private final Map<String, TimerRuntime> timers = new LinkedHashMap<>();
    private final Map<String, RepeatTimer> repeatTimers = new HashMap<>();
    private String dueDateTimerName;

    public void addTimer(TimerRuntime timer) {
        timers.put(timer.getName(), timer);
    }

    /** The timer of that name, or null. */
    public TimerRuntime getTimer(String name) {
        return timers.get(name);
    }

    public void setRepeatTimer(String timerName, RepeatTimer repeatTimer) {
        repeatTimers.put(timerName, repeatTimer);
    }

    public RepeatTimer getRepeatTimer(String timerName) {
        return repeatTimers.get(timerName);
    }

    public boolean isRepeatingTimer(String timerName) {
        return repeatTimers.containsKey(timerName);
    }

    /** Names the timer whose expiry is the due date of the activity's tasks. */
    public void setDueDateTimerName(String dueDateTimerName) {
        this.dueDateTimerName = dueDateTimerName;
    }

    public boolean isDueDateTimer(TimerRuntime timer) {
        return timer != null && timer.getName().equals(dueDateTimerName);
    }
}
