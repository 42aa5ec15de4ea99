/*
 * Wraps one repository timer object behind IDfTimerState, mapping each property to a named
 * attribute. Instances come only from getTimer, which loads the object through a session and
 * records whether the application type is xCP. Activity and workflow are fetched anew through the
 * object's own session on each call. Setters change the wrapped object in memory, and save
 * persists them.
 */
package com.seldevia.bpm.timer;

import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

/**
 * Wrapper class on top of a timer object to provide the IDfTimerState interface
 * 
 */
public class BPMTimer implements IDfTimerState {

	 /**
	  * Attribute holding the expiry time; getExpiryTime reads it and setTimerExpiry writes it.
	  */
	 private static final String R_TIMER = "r_timer";
	/** r_timer_name ATTR NAME:r_timer_name */
	private static final String R_TIMER_NAME = "r_timer_name";

	/** r_start_time ATTR NAME:r_start_time */
	private static final String R_START_TIME = "r_start_time";

	/** r_calendar_id ATTR NAME:r_calendar_id */
	private static final String R_CALENDAR_ID = "r_calendar_id";

	/** i_calendar_status ATTR NAME:i_calendar_status */
	private static final String I_CALENDAR_STATUS = "i_calendar_status";

	/** r_timer_type ATTR NAME:r_timer_type */
	private static final String R_TIMER_TYPE = "r_timer_type";

	/** r_action_index ATTR NAME:r_action_index */
	private static final String R_ACTION_INDEX = "r_action_index";

	/** r_action_id ATTR NAME:r_action_id */
	private static final String R_ACTION_ID = "r_action_id";

	/** r_object_id ATTR NAME:r_object_id */
	private static final String R_OBJECT_ID = "r_object_id";

	/** r_act_id ATTR NAME:r_act_id */
	private static final String R_ACT_ID = "r_act_id";

	/** r_act_name ATTR NAME:r_act_name */
	private static final String R_ACT_NAME = "r_act_name";

	/** r_act_seqno ATTR NAME:r_act_seqno */
	private static final String R_ACT_SEQNO = "r_act_seqno";

	/** r_workflow_id ATTR NAME:r_workflow_id */
	private static final String R_WORKFLOW_ID = "r_workflow_id";

	/** r_is_initialized */
	private static final String R_IS_INITIALIZED = "r_is_initialized";

	/**
	 * Same values as Constants.PRE_TIMER and Constants.POST_TIMER, compared against r_timer_type.
	 */
	public static final int PRE_TIMER = 0;

	public static final int POST_TIMER = 1;

	/**
	 * Every getter reads this object and every setter writes it; nothing else holds timer state.
	 */
	private IDfPersistentObject timerObj;

	/**
	 * Set only by the constructor and never changed afterwards.
	 */
	private boolean isXCPTimer = false;

	/**
	 * The match against Constants.XCP_APPLICATION ignores case, so "XCP20" also counts; a null
	 * type leaves the flag false.
	 */
	private BPMTimer(IDfPersistentObject timerObj, String applicationType) {
		this.timerObj = timerObj;
		if (applicationType != null && applicationType.equalsIgnoreCase(Constants.XCP_APPLICATION)) {
			isXCPTimer = true;
		}
	}

	/**
	 * Method to get a timer from the IDfId
	 * 
	 * @param session session used to fetch the timer object
	 * @param timerId id of the timer object
	 * @param applicationType application type of the timer
	 * @return the wrapped timer
	 * @throws DfException
	 */
	public static BPMTimer getTimer(IDfSession session, IDfId timerId, String applicationType)
			throws DfException {

		// Wraps whatever the session returns for the id.
		IDfPersistentObject timerObj = session
				.getObject(timerId);
		return new BPMTimer(timerObj, applicationType);
	}

	public IDfId getObjectId() throws DfException {
		return timerObj.getObjectId();
	}

	public IDfSession getSession() throws DfException {
		return timerObj.getSession();
	}

	public IDfActivity getActivity() throws DfException {
		// Loads the object named by r_act_id on each call; a non-activity object fails the cast
		// with ClassCastException.
		return (IDfActivity) getSession().getObject(timerObj.getId(R_ACT_ID));
	}

	public IDfWorkflow getWorkflow() throws DfException {
		return (IDfWorkflow) getSession().getObject(
				timerObj.getId(R_WORKFLOW_ID));
	}

	/**
	 * These getters rethrow DfException as unchecked IllegalStateException, so callers need not
	 * catch a checked exception; the other accessors throw DfException directly.
	 */
	public String getActivityName() {
		try {
			return timerObj.getString(R_ACT_NAME);
		} catch (DfException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getActivitySequenceNumber() {
		try {
			return timerObj.getInt(R_ACT_SEQNO);
		} catch (DfException e) {
			throw new IllegalStateException(e);
		}
	}

	public IDfTime getExpiryTime() {
		try {
			return timerObj.getTime(R_TIMER);
		} catch (DfException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getTimerName() {
		try {
			return timerObj.getString(R_TIMER_NAME);
		} catch (DfException e) {
			throw new IllegalStateException(e);
		}
	}

	public IDfTime getStartTime() throws DfException {
		return timerObj.getTime(R_START_TIME);
	}

	public int getTimerType() {
		try {
			return timerObj.getInt(R_TIMER_TYPE);
		} catch (DfException e) {
			throw new IllegalStateException(e);
		}
	}

	public IDfId getActionId() throws DfException {
		return timerObj.getId(R_ACTION_ID);
	}

	public int getActionIndex() throws DfException {
		return timerObj.getInt(R_ACTION_INDEX);
	}

	public IDfId getCalendarId() throws DfException {
		return timerObj.getId(R_CALENDAR_ID);
	}

	public int getCalendarStatus() throws DfException {
		return timerObj.getInt(I_CALENDAR_STATUS);
	}

	public boolean isInitialized() throws DfException {
		int anInt = timerObj.getInt(R_IS_INITIALIZED);
		// Any nonzero value counts as initialized, for example 2 returns true; only 0 returns
		// false.
		if (anInt == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isXCPTimer() {
		return this.isXCPTimer;
	}

	/**
	 * Like every setter here, this only changes the object in memory until save is called.
	 */
	public void setTimerExpiry(IDfTime time) throws DfException {
		timerObj.setTime(R_TIMER, time);
	}

	public void setName(String name) throws DfException {
		timerObj.setString(R_TIMER_NAME, name);
	}

	public void setActionIndex(int index) throws DfException {
		timerObj.setInt(R_ACTION_INDEX, index);
	}

	public void setActionId(IDfId actionId) throws DfException {
		timerObj.setId(R_ACTION_ID, actionId);
	}

	public void setStartTime(IDfTime startTime) throws DfException {
		timerObj.setTime(R_START_TIME, startTime);
	}

	public void setCalendarStatus(int status) throws DfException {
		timerObj.setInt(I_CALENDAR_STATUS, status);
	}

	/**
	 * Writes 1, which isInitialized then reports as true.
	 */
	public void setInitialized() throws DfException {
		timerObj.setInt(R_IS_INITIALIZED, 1);
	}

	public void save() throws DfException {
		timerObj.save();
	}

}
