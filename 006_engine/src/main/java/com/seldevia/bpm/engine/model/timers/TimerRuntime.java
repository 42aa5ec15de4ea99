/*
 * Creates runtime timers through a nested builder. The builder collects the type, name, duration
 * and actions, and build copies them into a new TimerRuntime.
 */
package com.seldevia.bpm.engine.model.timers;

import com.emc.xcp.runtime.model.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds information about a timer.
 */
public class TimerRuntime
{
    private TimerType timerType;
    private String name;
    private List<Action> actions = new ArrayList<Action>();
    private TimerDuration timerDuration;

    public TimerRuntime(TimerBuilder builder)
    {
        this.timerType = builder.timerType;
        this.name = builder.name;
        this.timerDuration = builder.timerDuration;
        // The actions are copied into this instance's own list, so actions added to the builder
        // after build do not reach a timer that is already built.
        actions.addAll(builder.actions);
    }

    public TimerType getTimerType()
    {
        return timerType;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it alter this timer's
     * actions.
     */
    public List<Action> getActions()
    {
        return actions;
    }

    public TimerDuration getTimerDuration()
    {
        return timerDuration;
    }

    public static class TimerBuilder
    {
        private TimerType timerType;
        private String name;
        private List<Action> actions = new ArrayList<Action>();
        private TimerDuration timerDuration;

        public TimerBuilder(String name, TimerType timerType,
                TimerDuration timerDuration)
        {
            this.timerType = timerType;
            this.name = name;
            this.timerDuration = timerDuration;
        }

        public TimerBuilder addAction(Action action)
        {
            actions.add(action);
            return this;
        }

        /**
         * Replaces, rather than adds to, the duration given to the constructor; the last call
         * before build wins.
         */
        public TimerBuilder addTimerDuration(TimerDuration timerDuration)
        {
            this.timerDuration = timerDuration;
            return this;
        }

        public TimerRuntime build()
        {
            return new TimerRuntime(this);
        }
    }
}
