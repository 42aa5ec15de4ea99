/*
 * Names a timer, gives its TimerType, long duration and repeat flag, and holds its EventAction
 * list, which has no setter.
 */
package com.seldevia.bpm.model.activity;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * A timer of an activity with its actions.
 */
public interface TimerEvent extends EObject {
	String getName();
	void setName(String value);
	TimerType getTimerType();
	void setTimerType(TimerType value);
	List<EventAction> getAction();
	long getDuration();
	void setDuration(long value);
	boolean isRepeat();
	void setRepeat(boolean value);
}
