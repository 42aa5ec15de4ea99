/*
 * Callback contract run against a timer's state; implementations signal failure by throwing
 * TimerExecutionException.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.model.exceptions.TimerExecutionException;
import com.seldevia.bpm.engine.state.TimerState;

public interface TimerAction {

    void execute(TimerState timerState) throws TimerExecutionException;
}
