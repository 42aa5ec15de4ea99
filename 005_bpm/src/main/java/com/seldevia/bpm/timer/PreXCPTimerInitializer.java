/*
 * Computes a timer's next expiry increment in minutes from its activity's pre-timer or post-timer
 * increment list, and reports its calendar and whether a due date is set. It reads the timer
 * inherited from XCPTimerInitializer. The initialize hook does nothing, so each method reads
 * current values when called. The overload that takes business hours delegates to the plain one.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

public class PreXCPTimerInitializer extends XCPTimerInitializer {

	public PreXCPTimerInitializer(SessionPool sessionPool, IDfId timerObjId,
			String applicationType) {
		super(sessionPool, timerObjId, applicationType);
		DfLogger.debug(this, "Timer {0} will be initialized by PreXCPTimerInitializer", new String[] {timerObjId.getId()}, null);
	}

	@Override
	protected void initialize() throws Exception {

	}

	/**
	 * For example, post increments [60,90] at index 1 give 60+90=150. At index 2, past the end,
	 * they give 90 when post repeat-last is set, and 0 otherwise.
	 */
	public long getIncrementInMinutes() throws Exception {
		
		int timerType = timer.getTimerType();
		int actionIndex = timer.getActionIndex();
		int incrementInMinutes = 0;
		IDfActivity act = timer.getActivity();
		if(timerType == Constants.PRE_TIMER) {
			 // A count of n holds indices 0..n-1, so this tests whether the index falls inside the
			 // list.
			 if(actionIndex <= act.getValueCount(Constants.PRE_TIMER_INCREMENT) - 1) {
				for(int i = 0; i <= actionIndex; i++) {
					incrementInMinutes = incrementInMinutes + act.getRepeatingInt(Constants.PRE_TIMER_INCREMENT, i);
				}
			 } else {
				 if(act.getBoolean(Constants.PRE_TIMER_REPEAT_LAST)) {
					 incrementInMinutes = act.getRepeatingInt(Constants.PRE_TIMER_INCREMENT, act.getValueCount(Constants.PRE_TIMER_INCREMENT) - 1);
				 }
			 }
		} else {
			if(actionIndex <= act.getValueCount(Constants.POST_TIMER_INCREMENT) - 1) {
				for(int i = 0; i <= actionIndex; i++) {
						incrementInMinutes = incrementInMinutes + act.getRepeatingInt(Constants.POST_TIMER_INCREMENT, i);
				}
			} else {
				if(act.getBoolean(Constants.POST_TIMER_REPEAT_LAST)) {
						incrementInMinutes = act.getRepeatingInt(Constants.POST_TIMER_INCREMENT, act.getValueCount(Constants.POST_TIMER_INCREMENT) - 1);
				}
			}
		}
		return incrementInMinutes;

	}

	/**
	 * The activity's increments are minutes already, so the business hours do not change them.
	 */
	public long getIncrementInMinutes(int businessHrs) throws Exception {
		return getIncrementInMinutes();
	}
	
	/**
	 * Read straight from the timer's calendar attribute on each call.
	 */
	public IDfId getCalendarId() throws Exception {		
		return this.timer.getCalendarId();		
	}

	/**
	 * True only at action index 0.
	 */
	public boolean shouldSetDueDate() throws Exception {
		if(this.timer.getActionIndex() == 0) {
			return true;
		}
		return false;
	}

}
