/*
 * Common contract for reading and editing one kind of activity timer, so calling code can handle
 * pre and post timers alike while each implementation picks the activity attributes it touches.
 * The indexed methods address entries in a list of timer actions whose size getTimerCount reports,
 * and getTimerType tells callers which kind they hold without needing the activity.
 */
package com.seldevia.bpm.model.docbase.timer;

import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface TimerProcessor
{
	public String 	getActivityName()							throws DfException;
	public int 		getTimerCount()								throws DfException;
	public String 	getTimerName(int index)						throws DfException;	
	public void 	setTimerName(String name, int index)		throws DfException;
	public boolean 	isRepeatLastAction()						throws DfException;
	public void 	setRepeatLastAction(boolean repeatLastAction)throws DfException;
	public int 		getTimerIncrement(int index)				throws DfException;
	public IDfId 	getTimerAction(int index)					throws DfException;
	public void 	addTimerAction(IDfId actionId, int minutes)	throws DfException;
	public int 		get5_3Timer()								throws DfException;
	public String 	get5_3TimerName()							throws DfException;
	/**
	 * Takes minutes; both implementations in this package store the value as whole hours, rounding
	 * down.
	 */
	public void 	setWfmStyleTimer(int min)					throws DfException;
	public TimerType getTimerType();

}
