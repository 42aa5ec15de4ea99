/*
 * Persistence exception holding the TimerKey of a timer state that already exists.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

import com.seldevia.bpm.engine.state.TimerKey;

public class TimerStateAlreadyExistsException extends PersistenceException {

	private TimerKey timerKey;
	
	public TimerStateAlreadyExistsException(TimerKey timerKey) {
		this.timerKey = timerKey;
	}

	/**
	 * Returns the stored TimerKey, not a String id.
	 */
	public TimerKey getWorkitemId() {
		return timerKey;
	}
}
