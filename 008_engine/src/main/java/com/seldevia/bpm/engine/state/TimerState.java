/*
 * Holds one timer's key, expiry time, type and version counter as a DataObject keyed by TimerKey.
 * Constructors pick the type from the arguments: given a work item ID but no type, the timer is a
 * POST_TIMER; given no work item ID, it is a PRE_TIMER with a null work item. The version starts
 * at 0 and rises by one per updateVersion call, and cloneObject copies it along with a fresh key
 * built from the same values.
 */
package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.model.timers.TimerType;

/**
 * TimerState is the data object holding the state of a timer.
 *
 */
public class TimerState extends DataObject<TimerKey, TimerState> {
	private TimerKey timerKey;
	private long expirationTimeInMillis;
	private TimerType type;
	private long versionNumber = 0l;

	public TimerState(String name, long expirationTimeInMillis, String processId, String workflowID, String activityId, String workitemId, TimerType type) {
		this.expirationTimeInMillis = expirationTimeInMillis;
		timerKey = new TimerKey(name, processId, workflowID, activityId,workitemId);
		this.type =  type;
	}
	
	public TimerState(String name, long expirationTimeInMillis, String processId, String workflowID, String activityId, String workitemId) {
		this(name, expirationTimeInMillis, processId, workflowID, activityId,workitemId, TimerType.POST_TIMER);
	}
	
	/**
	 * The work item ID passed on is null, which the key's hashing and equality both accept.
	 */
	public TimerState(String name, long expirationTimeInMillis, String processId, String workflowID, String activityId) {
		this(name, expirationTimeInMillis, processId, workflowID, activityId, null, TimerType.PRE_TIMER);
	}

	@Override
	public TimerKey getKey() {
		return timerKey;
	}

	public long getExpirationTimeInMillis() {
		return expirationTimeInMillis;
	}

	public TimerType getType() {
		return type;
	}

	@Override
	public long getVersion() {
		return versionNumber;
	}

	@Override
	public void updateVersion() {
		versionNumber++;

	}
	
	public void setVersionNumber(long versionNumber) {
		this.versionNumber = versionNumber;
	}
	
	public String getProcessId() {
		return timerKey.getProcessId();
	}

	public String getWorkflowId() {
		return timerKey.getWorkflowId();
	}
	
	public String getActivityId() {
		return timerKey.getActivityId();
	}
	
	public String getTimerName() {
		return timerKey.getTimerName();
	}
	
	public String getWorkitemID() {
        return timerKey.getWorkitemId();
	}
	
	@Override
	public TimerState cloneObject(){
		
		TimerKey thisTimerKey = this.getKey();
		TimerState clonedTimerState = new TimerState(thisTimerKey.getTimerName(),
				this.getExpirationTimeInMillis(), thisTimerKey.getProcessId(),
				thisTimerKey.getWorkflowId(), thisTimerKey.getActivityId(),thisTimerKey.getWorkitemId(), this.getType());
		
		// Without this the clone would start at version 0; for example, a state whose version was
		// updated twice gives a clone that also reports version 2.
		clonedTimerState.setVersionNumber(this.getVersion());
		return clonedTimerState;
	}
}
