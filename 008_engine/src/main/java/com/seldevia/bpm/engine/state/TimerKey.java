/*
 * Identifies a timer by its name together with the process, workflow, activity and work item IDs.
 * All five fields are final and both equality and hashing cover all of them, so two keys built
 * from the same five values are equal and hash alike.
 */
package com.seldevia.bpm.engine.state;

public class TimerKey {
private final String timerName, processId,workflowId,activityId, workitemId;

public TimerKey(String timerName, String processId,String workflowID,String activityId,String workitemId){
this.timerName = timerName;
this.processId = processId;
this.workflowId=workflowID;
this.activityId=activityId;
this.workitemId=workitemId;
}

public String getProcessId() {
return processId;
}

public String getWorkflowId() {
return workflowId;
}

public String getActivityId() {
return activityId;
}

public String getTimerName() {
return timerName;
}

public String getWorkitemId() {
	return workitemId;
}

@Override
public int hashCode() {
	// timerName, processId and workflowId are hashed without null checks, so a key missing any of
	// them throws NullPointerException here, while a null activityId or workitemId adds 0.
	int hashCode = timerName.hashCode();
	hashCode = 31 * hashCode + processId.hashCode();
	hashCode = 31 * hashCode + workflowId.hashCode();
	hashCode = 31 * hashCode + (activityId == null ? 0 : activityId.hashCode());
	hashCode = 31 * hashCode + (workitemId == null ? 0 : workitemId.hashCode());
	return hashCode;
}

@Override
public boolean equals(Object keyObject) {
	if (this == keyObject) return true;
	if (!(keyObject instanceof TimerKey)) return false;
	TimerKey otherKey = (TimerKey) keyObject;
	if (!strCompare(this.timerName, otherKey.getTimerName())) return false;
	if (!strCompare(this.processId, otherKey.getProcessId())) return false;
	if (!strCompare(this.workflowId, otherKey.getWorkflowId())) return false;
	if (!strCompare(this.activityId, otherKey.getActivityId())) return false;
	return strCompare(this.workitemId, otherKey.getWorkitemId());
}

/**
 * Two nulls count as equal and a null never equals a non-null string, so keys with a null work
 * item ID, as pre-timers have, still match each other.
 */
private boolean strCompare(String str1, String str2) {
	if (str1 == null && str2 == null) {
		return true;
	} else if ((str1 == null || str2 == null) || !str1.equals(str2)) {
		return false;
	}
	return true;
}
}
