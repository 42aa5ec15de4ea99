/*
 * Not-found exception for timer state that passes its TimerKey to ObjectNotFoundException and also
 * keeps it typed for getTimerKey.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

import com.seldevia.bpm.engine.state.TimerKey;

public class TimerStateNotFoundException extends ObjectNotFoundException {

	private TimerKey timerKey;
		
	public TimerStateNotFoundException(TimerKey timerKey) {
		super(timerKey);
		this.timerKey = timerKey;
	}
	
	public TimerKey getTimerKey() {
		return timerKey;
	}
	   
}
