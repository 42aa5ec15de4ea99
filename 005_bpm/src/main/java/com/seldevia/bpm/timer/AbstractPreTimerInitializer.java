/*
 * Works out how far a timer's next expiry lies from its base, in minutes, and whether a due date
 * is set, using the timer inherited from XCPTimerInitializer. The timer's type picks either the
 * pre-timer or the post-timer increment list on its activity. The timer's action index picks an
 * entry in that list. The initialize hook is empty, so all work happens when these methods are
 * called.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

public abstract class AbstractPreTimerInitializer extends XCPTimerInitializer {

	public AbstractPreTimerInitializer(SessionPool sessionPool,
			IDfId timerObjId, String applicationType) {
		super(sessionPool, timerObjId, applicationType);
		DfLogger.debug(this, "Timer {0} will be initialized by PreXCPTimerInitializer", new String[] {timerObjId.getId()}, null);
	}

	@Override
	protected void initialize() throws Exception {

	}

	/**
	 * Sums increments 0..actionIndex. For example, increments [10,20,30] at index 1 give 10+20=30.
	 * An index past the end gives only the last entry (30) when repeat-last is set, and 0
	 * otherwise. Any type other than PRE_TIMER uses the post attributes.
	 */
	public long getIncrementInMinutes() throws Exception {

		int timerType = timer.getTimerType();
		int actionIndex = timer.getActionIndex();
		int incrementInMinutes = 0;
		IDfActivity act = timer.getActivity();
		if (timerType == Constants.PRE_TIMER) {
			if (actionIndex <= act
					.getValueCount(Constants.PRE_TIMER_INCREMENT) - 1) {
				for (int i = 0; i <= actionIndex; i++) {
					incrementInMinutes = incrementInMinutes
							+ act.getRepeatingInt(
									Constants.PRE_TIMER_INCREMENT, i);
				}
			} else {
				if (act.getBoolean(Constants.PRE_TIMER_REPEAT_LAST)) {
					incrementInMinutes = act.getRepeatingInt(
							Constants.PRE_TIMER_INCREMENT, act
									.getValueCount(Constants.PRE_TIMER_INCREMENT) - 1);
				}
			}
		} else {
			if (actionIndex <= act.getValueCount(Constants.POST_TIMER_INCREMENT) - 1) {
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
	 * Only the first action, at index 0, sets the due date; each later index returns false.
	 */
	public boolean shouldSetDueDate() throws Exception {
		if (timer.getActionIndex() == 0) {
			return true;
		}
		return false;
	}

}
