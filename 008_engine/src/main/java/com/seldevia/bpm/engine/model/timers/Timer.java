/*
 * Description of a timer: its name, duration in minutes, repeat flag, email template and the
 * action run on expiry. All are set in the constructor and read through getters, with no setters.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bps.ServiceDefinition;

public class Timer {
	private String timerName;

	/**
	 * Stored as given; the constructor does not reject zero or negative values.
	 */
	private int durationInMins;

	private boolean repeatLastAction;

	/**
	 * Returned by getEmailTemplate.
	 */
	private ServiceDefinition emailTemplateMapping;

	private TimerAction timerAction;

	public Timer(String timerName, int durationInMins, boolean repeatLastAction,
			ServiceDefinition emailTemplateMapping, TimerAction timerAction) {
		this.timerName = timerName;
		this.durationInMins = durationInMins;
		this.repeatLastAction = repeatLastAction;
		this.emailTemplateMapping = emailTemplateMapping;
		this.timerAction = timerAction;
	}

	public String getTimerName() {
		return timerName;
	}

	public int getDurationInMins() {
		return durationInMins;
	}

	public boolean isRepeatLastAction() {
		return repeatLastAction;
	}

	public ServiceDefinition getEmailTemplate() {
		return emailTemplateMapping;
	}

	public TimerAction getTimerAction() {
		return timerAction;
	}
}
