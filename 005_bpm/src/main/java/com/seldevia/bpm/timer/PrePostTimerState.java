/*
 * Holds a timer's action id, action index, name, expiry time and start time. The fields are set
 * only by the constructor and exposed through getters, with no setters.
 */
package com.seldevia.bpm.timer;

import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

final class PrePostTimerState {

	private IDfTime startTime;

	private int actionIndex;

	private String timerName;

	/**
	 * The expiry time, as distinct from startTime.
	 */
	private IDfTime timer;

	private IDfId actionId;

	public PrePostTimerState(IDfId actionId, int actionIndex, String timerName,
			IDfTime timer, IDfTime startTime) {
		this.actionId = actionId;
		this.actionIndex = actionIndex;
		this.timerName = timerName;
		this.timer = timer;
		this.startTime = startTime;
	}

	public int getActionIndex() {
		return this.actionIndex;
	}

	public IDfTime getStartTime() {
		return this.startTime;
	}

	public String getTimerName() {
		return this.timerName;
	}

	public IDfTime getTimer() {
		return this.timer;
	}
	
	public IDfId getActionId() {
		return this.actionId;
	}
}
