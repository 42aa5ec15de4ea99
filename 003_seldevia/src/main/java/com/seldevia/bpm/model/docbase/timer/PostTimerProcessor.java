/*
 * Exposes an activity's post-timer settings through the TimerProcessor interface by passing each
 * call on to the matching post-timer getter or setter of the wrapped IDfActivityEx. All timer
 * state lives in that activity; the processor keeps only the reference, and any DfException raised
 * by the activity reaches the caller unchanged.
 */
package com.seldevia.bpm.model.docbase.timer;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class PostTimerProcessor implements TimerProcessor
{
	
	private IDfActivityEx dfActivity;
	
	
	public PostTimerProcessor(IDfActivityEx dfActivity)
	{
		super();
		this.dfActivity = dfActivity;
	}

	
	public String getActivityName() throws DfException
	{
		return dfActivity.getObjectName();
	}

	public int getTimerCount() throws DfException
	{
		return dfActivity.getPostTimerCount();
	}

	public String getTimerName(int index) throws DfException
	{
		return dfActivity.getPostTimerName(index);
	}

	public void setTimerName(String name, int index) throws DfException
	{
		// Writes the name directly into the repeating attribute "post_timer_name" at the given
		// index, since the activity is called with a generic repeating-string setter here.
		dfActivity.setRepeatingString("post_timer_name", index, name);
	}

	public boolean isRepeatLastAction() throws DfException
	{
		return dfActivity.isPostTimerRepeatLastAction();
	}

	public void setRepeatLastAction(boolean repeatLastAction) throws DfException
	{
		dfActivity.setPostTimerRepeatLastAction(repeatLastAction);
	}

	public int getTimerIncrement(int index) throws DfException
	{
		return dfActivity.getPostTimerIncrement(index);
	}

	public IDfId getTimerAction(int index) throws DfException
	{
		return dfActivity.getPostTimerAction(index);
	}

	public void addTimerAction(IDfId actionId, int minutes)	throws DfException
	{
		dfActivity.addPostTimerAction(actionId, minutes);
	}

	public int get5_3Timer() throws DfException
	{
		return dfActivity.getPostTimer();
	}

	public String get5_3TimerName() throws DfException
	{
		// Fixed label that goes with the single value returned by get5_3Timer.
		return "PostTimer";
	}

	public TimerType getTimerType()
	{
		return TimerType.POST_TIMER;
	}

	public void setWfmStyleTimer(int min) throws DfException
	{
	    // Integer division drops any remainder, so 150 minutes is stored as 2 hours and any value
	    // below 60 is stored as 0.
	    int hours = min/60;
		dfActivity.setPostTimer(hours);
	}

}
