/*
 * Holds the nine values handed to the constructor and offers only getters, so shown code cannot
 * change an instance after construction.
 */
package com.seldevia.bps.inbound;

import com.seldevia.bps.ServiceDefinition;

import java.util.Date;

/**
 * Describes one receive activity a listener serves: its process, the activity, the action taken on
 * a message and the activity's service definition.
 */
public class ReceiveActivityInfo {
	private String processId;
	/**
	 * Kept beside processId; both come in separately and neither is derived from the other here.
	 */
	private String processChronicleId;
	private String processName;
	private String activityId;
	private String activityName;
	private ReceiveActivityAction action;
	private ServiceDefinition serviceDef;
	/**
	 * The Date objects are stored and returned as given, without copying, so a caller that changes
	 * one changes what the instance reports.
	 */
	private Date creationDate;
	private Date modifyDate;

	/**
	 * Arguments are stored in the order the fields are declared; none is checked for null.
	 */
	public ReceiveActivityInfo(String processId, String processChronicleId, String processName, String activityId,
			String activityName, ReceiveActivityAction action, ServiceDefinition serviceDef, Date creationDate,
			Date modifyDate) {
		this.processId = processId;
		this.processChronicleId = processChronicleId;
		this.processName = processName;
		this.activityId = activityId;
		this.activityName = activityName;
		this.action = action;
		this.serviceDef = serviceDef;
		this.creationDate = creationDate;
		this.modifyDate = modifyDate;
	}

	public String getProcessId() {
		return processId;
	}

	public String getProcessChronicleId() {
		return processChronicleId;
	}

	public String getProcessName() {
		return processName;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public ReceiveActivityAction getAction() {
		return action;
	}

	public ServiceDefinition getServiceDef() {
		return serviceDef;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}
}
