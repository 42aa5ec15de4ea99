/*
 * Holds the definition of one timer: its name, its first duration, an optional repeat duration, an
 * email template mapping and the actions to run.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bps.ServiceDefinition;

import java.util.List;

public class Timer {

    private String timerName;

    private TimerDuration duration;

    /**
     * Not a constructor argument. It is null until setRepeatTimerDuration is called, and that null
     * is what isRepeatTimer tests.
     */
    private TimerDuration repeatTimerDuration;

    private ServiceDefinition emailTemplateMapping;

    private List<TimerAction> timerActions;

    public Timer(String timerName, TimerDuration duration,
            ServiceDefinition emailTemplateMapping,
            List<TimerAction> timerActions) {
        this.timerName = timerName;
        this.duration = duration;
        this.emailTemplateMapping = emailTemplateMapping;
        this.timerActions = timerActions;
    }

    public String getTimerName() {
        return timerName;
    }

    public TimerDuration getDuration() {
        return duration;
    }

    /**
     * Passing null to setRepeatTimerDuration makes this return false again, so the timer no longer
     * counts as repeating.
     */
    public boolean isRepeatTimer() {
        return repeatTimerDuration != null;
    }

    public void setRepeatTimerDuration(TimerDuration repeatTimerDuration) {
        this.repeatTimerDuration = repeatTimerDuration;
    }

    public TimerDuration getRepeatTimerDuration() {
        return repeatTimerDuration;
    }

    public ServiceDefinition getEmailTemplate() {
        return emailTemplateMapping;
    }

    public List<TimerAction> getTimerActions() {
        return timerActions;
    }

}
