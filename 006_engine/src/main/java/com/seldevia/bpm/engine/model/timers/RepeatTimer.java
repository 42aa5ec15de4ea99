/*
 * Pairs a timer runtime with the duration to use for its repeats. Both values are fixed at
 * construction and are only read afterwards.
 */
package com.seldevia.bpm.engine.model.timers;

public class RepeatTimer {
	private TimerRuntime timerRuntime;
	private TimerDuration timerDuration;
	
	public RepeatTimer(TimerRuntime timerRuntime, TimerDuration timerDuration) {
		super();
		this.timerRuntime = timerRuntime;
		this.timerDuration = timerDuration;
	}

	public TimerRuntime getTimerRuntime() {
		return timerRuntime;
	}

	public TimerDuration getTimerDuration() {
		return timerDuration;
	}

}
