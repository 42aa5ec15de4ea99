/*
 * Moves a workflow timer on to the next step of its activity's pre-timer or post-timer action
 * list, then saves it. update first works out the whole next state from the timer's type, its
 * current action index and the activity's repeating attributes, and only then writes the action
 * id, index, name, due time and start time onto the timer. The new due time is counted from the
 * timer's current expiry time. If the timer's calendar id resolves to a workflow calendar, the
 * calendar manager computes it; otherwise the increment is added as plain elapsed time. Once the
 * list is used up and repeat-last is off, the due time becomes the null date.
 */
package com.seldevia.bpm.timer;

import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.workflowcalendar.IWorkflowCalendar;
import com.seldevia.services.workflowcalendar.IWorkflowCalendarMgmt;

import java.util.Date;

public class TimerUpdaterPre6_5 implements TimerUpdater {

	/**
	 * The timer being advanced; it is read for the current state and then updated in place.
	 */
	private BPMTimer timer;
    private IWorkflowCalendarMgmt calendarMgr;
    
	/**
	 * The session is used only to look up the calendar manager once and is not kept.
	 */
	public TimerUpdaterPre6_5(IDfSession session, BPMTimer timer) throws DfException {
		this.timer = timer;
        this.calendarMgr = TimerProcessing.getWorkflowCalendarMgr(session);
	}
	
	public void update() throws DfException {
		// The next state is computed in full before any setter runs, so a DfException while
		// reading the activity leaves the timer unchanged.
		setNextTimerState(getNextTimerState());
	}
	
	private void setNextTimerState(PrePostTimerState prePostState) throws DfException {
		timer.setName(prePostState.getTimerName());
		timer.setTimerExpiry(prePostState.getTimer());
		timer.setActionId(prePostState.getActionId());
		timer.setActionIndex(prePostState.getActionIndex());
		timer.setStartTime(prePostState.getStartTime());
		// All five values are set before this single save.
		timer.save();
	}
	
    /*
     * Get the next timer state. If the timer is a Pre timer there may be more
     * Pre timers to fire from the timer action list. If the timer is a Post
     * timer, there may be more Post timers to fire from the timer action list.
     */
    private PrePostTimerState getNextTimerState() throws DfException {
        PrePostTimerState timerState;
        // Any type other than PRE_TIMER takes the post-timer list.
        if (this.timer.getTimerType() == Constants.PRE_TIMER)
            timerState = getNextPreTimerState();
        else
            timerState = getNextPostTimerState();
        return timerState;
    }

    /*
     * Get the next Pre timer information.
     */
    private PrePostTimerState getNextPreTimerState() throws DfException {
        IDfTime dueDate = DfTime.DF_NULLDATE;
        // The offset is counted from the due time that just fired, not from the current clock, so
        // a late run does not drift the schedule.
        IDfTime startTime = this.timer.getExpiryTime();
        // Calendar code for workflow timers
        IDfId calendarId = this.timer.getCalendarId();

        IWorkflowCalendar cal = null;
        // A null or non-object id means no calendar, and the step falls back to plain arithmetic.
        if ((calendarId != null) && calendarId.isObjectId()){
            cal = calendarMgr.getWorkflowCalendar(calendarId);
        	// A missing calendar is only logged at debug level; the plain time arithmetic below is
        	// used instead.
        	if (cal == null) {
        		DfLogger.debug(this, "The calendar for timer doesn't exist", null, null);
        	}
        }

        // Next timer action from timer action list
        IDfActivity act = this.timer.getActivity();
        int actionIndex = this.timer.getActionIndex();

        // Example: with three increments and index 0, the timer moves to index 1 and uses
        // increment[1]. At index 2 it falls to the else branch.
        if (actionIndex < act.getValueCount("pre_timer_increment") - 1) {
            // The 60L keeps the arithmetic in long; for 90 minutes the offset is 5400 s, which is
            // 5,400,000 ms below.
            int incrementInMinutes = act.getRepeatingInt("pre_timer_increment", actionIndex + 1);
            if (cal != null) {
                // The calendar manager gets the offset in seconds, not minutes.
                dueDate = calendarMgr.computeOffSetTime(calendarId, startTime, incrementInMinutes * 60L);
            } else {
                // Start time plus the increment
                dueDate = new DfTime(new Date(startTime.getDate().getTime() + (incrementInMinutes * 60L) * 1000L));
            }
            return new PrePostTimerState(act.getRepeatingId("pre_timer_action", actionIndex + 1), actionIndex + 1,
                    act.getRepeatingString("pre_timer_name", actionIndex + 1), dueDate, startTime);
        } else {
            // Repeat-last keeps the same index and reuses that step's increment, so the last
            // action fires again and again.
            if (act.getBoolean("pre_timer_repeat_last")) {
                int incrementInMinutes = act.getRepeatingInt("pre_timer_increment", actionIndex);
                if (cal != null) {
                    dueDate = calendarMgr.computeOffSetTime(calendarId, startTime, incrementInMinutes * 60L);
                } else {
                    // Start time plus the increment
                    dueDate = new DfTime(new Date(startTime.getDate().getTime() + ((incrementInMinutes * 60L) * 1000L)));

                }
                return new PrePostTimerState(act.getRepeatingId("pre_timer_action", actionIndex), actionIndex, act
                        .getRepeatingString("pre_timer_name", actionIndex), dueDate, startTime);
            }
            // No further step: the action and index stay the same and the due time is the null
            // date.
            return new PrePostTimerState(act.getRepeatingId("pre_timer_action", actionIndex), actionIndex, act
                    .getRepeatingString("pre_timer_name", actionIndex), DfTime.DF_NULLDATE, startTime);
        }
    }

    /*
     * Get the next Post timer information.
     */
    private PrePostTimerState getNextPostTimerState() throws DfException {
        IDfTime dueDate = DfTime.DF_NULLDATE;
        IDfTime startTime = this.timer.getExpiryTime();
        IDfId calendarId = this.timer.getCalendarId();
        IWorkflowCalendar cal = null;
        if ((calendarId != null) && (calendarId.isObjectId())) {
            cal = calendarMgr.getWorkflowCalendar(calendarId);
            if (cal == null) {
                DfLogger.debug(this, "The calendar for timer doesn't exist", null, null);
            }
        }
        IDfActivity act = this.timer.getActivity();
        int actionIndex = this.timer.getActionIndex();

        // Same rules as the pre-timer list, applied to the post_timer_* attributes.
        if (actionIndex < act.getValueCount("post_timer_increment") - 1) {
            int incrementInMinutes = act.getRepeatingInt("post_timer_increment", actionIndex + 1);
            if (cal != null) {
                dueDate = calendarMgr.computeOffSetTime(calendarId, startTime, incrementInMinutes * 60L);
            } else {
                dueDate = new DfTime(new Date(startTime.getDate().getTime() + (incrementInMinutes * 60L) * 1000L));
            }
            return new PrePostTimerState(act.getRepeatingId("post_timer_action", actionIndex + 1), actionIndex + 1,
                    act.getRepeatingString("post_timer_name", actionIndex + 1), dueDate, startTime);
        } else {
            // Repeat-last for post timers: the index is kept and its own increment is reused.
            if (act.getBoolean("post_timer_repeat_last")) {
                int incrementInMinutes = act.getRepeatingInt("post_timer_increment", actionIndex);
                if (cal != null) {
                    dueDate = calendarMgr.computeOffSetTime(calendarId, startTime, incrementInMinutes * 60L);
                } else {
                    dueDate = new DfTime(new Date(startTime.getDate().getTime() + ((incrementInMinutes * 60L) * 1000L)));
                }
                return new PrePostTimerState(act.getRepeatingId("post_timer_action", actionIndex), actionIndex, act
                        .getRepeatingString("post_timer_name", actionIndex), dueDate, startTime);
            }
            // The post list is used up and does not repeat, so the due time is the null date.
            return new PrePostTimerState(act.getRepeatingId("post_timer_action", actionIndex), actionIndex, act
                    .getRepeatingString("post_timer_name", actionIndex), DfTime.DF_NULLDATE, startTime);
        }
    }

    /**
     * An immutable holder that carries the computed next state from getNextTimerState to
     * setNextTimerState.
     */
    final class PrePostTimerState {

        private IDfId actionId;

        private int actionIndex;

        private IDfTime startTime;

        private String timerName;

        /**
         * The next due time, or DF_NULLDATE when no further firing is scheduled.
         */
        private IDfTime timer;

        public PrePostTimerState(IDfId actionId, int actionIndex, String timerName, IDfTime timer, IDfTime startTime) {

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

}
