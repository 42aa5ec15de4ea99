/*
 * Represents one work item raised for an activity instance of a workflow, tied to it by workflow
 * id, activity id and activity sequence number. It also holds performer, dates, priority, runtime
 * state, retry bookkeeping, work-queue settings and a group of task fields named after system
 * attributes. The short constructor gives each new item a fresh id and the current time as
 * creation date. The long constructor chains to it and then overwrites those values and the rest.
 * cloneObject builds through the long constructor and then restores the original id, version,
 * retry count and the remaining references, so the copy matches the original as a DataObject.
 */
package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.model.activity.ActivityType;
import com.seldevia.bpm.engine.utils.Utils;
import com.seldevia.fc.client.IDfActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Workitem extends DataObject<String, Workitem>
{
	/**
	 * Generated in every constructor call; only the private setId, used by cloneObject, replaces
	 * it afterwards.
	 */
	private String id;

	private int activitySeqNo;

	// In addition to workflow + activity information, each workitem is
	// expected to have
	// the following type of information: workitemRuntimeState, workflow user
	// data, workitem user data
	private String activityId;

	private String workflowId;

	private String performerName;

	private Date creationDate;

	private Date dueDate;

	private int priority;

	/**
	 * Left null by the short constructor until setState is called.
	 */
	private WorkItemRuntimeState state;

	// To distinguish between a user workitem and other workitems corresponding
	// to system activites
	private ActivityType workItemActivityType;

	/**
	 * Changes by incrementExecRetriedCount or setExecRetriedCount only; nothing here compares it
	 * against a limit.
	 */
	private int execRetriedCount = 0;

	private Date nextRetryDate;

	private String workQueueName;

	private int workQueueFlag; // 0 - Dispatch, 1 -Returned, 2- Suspended

	private String workQueuePolicyId;

	private String workQueueDocProfile;

	private String heldBy;

	/**
	 * Stays null unless set, and is shared by reference with clones.
	 */
	private Map<String, Object> taskSkillValues;

	/**
	 * Holds the exception object itself, and cloneObject hands the same instance to the copy.
	 */
	private Exception faultedReason;

	// Following fields added for sys obj rules for Documentum design time
	// complaince
	int return_value; // user-completed value for task

	int user_time; // user-entered total process time

	int user_cost; // user-entered total cost

	String r_queue_item_id; // when the workitem fails, use this to

	// save address of the
	// workqueue item in error

	String r_sign_off_req; // read-only descriptor indicating a signoff is

	// required. If '0' no signoff else '1'

	Date r_launch_timeout;

	int r_handling_instruction; // valueassist for random, run-on, pause
	// and wait.

	String r_target_task_id; // reserved for use by staffing engine. no function

	// worflow engine has
	private long versionNumber; // for optimistic concurrency

	/**
	 * Package-visible and created empty by both constructors, but the setter can replace it with
	 * any list, including null.
	 */
	List<IDfActivity> nextToBeCreatedActivities;

	/**
	 * The runtime state, dates other than creation and all queue fields keep their Java defaults
	 * (null or zero).
	 */
	public Workitem(String activityId, int activitySeqNo, String workflowId, ActivityType workItemActivityType)
	{
		this.id = Utils.generateUniqueId();
		this.activityId = activityId;
		this.activitySeqNo = activitySeqNo;
		this.workflowId = workflowId;
		this.workItemActivityType = workItemActivityType;
		nextToBeCreatedActivities = new ArrayList<IDfActivity>();
		creationDate = new Date();
	}

	/**
	 * Chains to the short constructor first, so a fresh id is generated and creationDate is set to
	 * now, then overwritten by the argument. A null creationDate therefore leaves the item with
	 * none.
	 */
	public Workitem(String activityId, int activitySeqNo, String workflowId, String performerName, Date creationDate,
	        Date dueDate, int priority, WorkItemRuntimeState state, int execRetriedCount, Date nextRetryDate,
	        String workQueueName, int workQueueFlag, String workQueuePolicyId, String workQueueDocProfile,
	        String heldBy, int return_value, int user_time, int user_cost, String r_queue_item_id,
	        String r_sign_off_req, Date r_launch_timeout, int r_handling_instruction, String r_target_task_id,
	        ActivityType workItemActivityType)
	{
		this(activityId, activitySeqNo, workflowId, workItemActivityType);
		this.performerName = performerName;
		this.creationDate = creationDate;
		this.dueDate = dueDate;
		this.priority = priority;
		this.state = state;
		this.execRetriedCount = execRetriedCount;
		this.nextRetryDate = nextRetryDate;
		this.workQueueName = workQueueName;
		this.workQueueFlag = workQueueFlag;
		this.workQueuePolicyId = workQueuePolicyId;
		this.workQueueDocProfile = workQueueDocProfile;
		this.heldBy = heldBy;
		this.return_value = return_value;
		this.user_time = user_time;
		this.user_cost = user_cost;
		this.r_queue_item_id = r_queue_item_id;
		this.r_sign_off_req = r_sign_off_req;
		this.r_launch_timeout = r_launch_timeout;
		this.r_handling_instruction = r_handling_instruction;
		this.r_target_task_id = r_target_task_id;
		// Allocates a second empty list, replacing the one the chained constructor just made.
		nextToBeCreatedActivities = new ArrayList<IDfActivity>();
	}

	public void setNextToBeCreatedActivities(List<IDfActivity> nextToBeCreatedActivities)
	{
		// Stores the caller's list reference as-is, so later changes by the caller show up here.
		this.nextToBeCreatedActivities = nextToBeCreatedActivities;
	}

	public List<IDfActivity> getNextToBeCreatedActivities()
	{
		return nextToBeCreatedActivities;
	}

	@Override
	public String getKey()
	{
		return id;
	}

	/**
	 * Private so that keys cannot change after construction except when cloning.
	 */
	private void setId(String id)
	{
		this.id = id;
	}

	public String getActivityId()
	{
		return activityId;
	}

	public int getActivitySeqNo()
	{
		return activitySeqNo;
	}

	public String getWorkflowId()
	{
		return workflowId;
	}

	public void setWorkflowId(String workflowId)
	{
		this.workflowId = workflowId;
	}

	public String getPerformerName()
	{
		return performerName;
	}

	public void setPerformerName(String performerName)
	{
		this.performerName = performerName;
	}

	public Date getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}

	public Date getDueDate()
	{
		return dueDate;
	}

	public void setDueDate(Date dueDate)
	{
		this.dueDate = dueDate;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	/**
	 * Reads the field set by setState; the getter and setter names differ.
	 */
	public WorkItemRuntimeState getRuntimeState()
	{
		return state;
	}

	public void setState(WorkItemRuntimeState state)
	{
		this.state = state;
	}

	public ActivityType getWorkItemActivityType()
	{
		return this.workItemActivityType;
	}

	public int getExecRetriedCount()
	{
		return execRetriedCount;
	}

	public void setExecRetriedCount(int execRetriedCount)
	{
		this.execRetriedCount = execRetriedCount;
	}

	/**
	 * Adds one per call; with no cap, a long retry loop keeps counting up.
	 */
	public void incrementExecRetriedCount()
	{
		this.execRetriedCount++;
	}

	public Date getNextRetryDate()
	{
		return nextRetryDate;
	}

	public void setNextRetryDate(Date nextRetryDate)
	{
		this.nextRetryDate = nextRetryDate;
	}

	@Override
	public long getVersion()
	{
		return this.versionNumber;
	}

	@Override
	public void updateVersion()
	{
		// Starts at zero and goes up by one per call; a clone starts from the original's value.
		this.versionNumber++;
	}

	private void setVersionNumber(long versionNumber)
	{
		this.versionNumber = versionNumber;
	}

	public String getWorkQueueName()
	{
		return workQueueName;
	}

	public void setWorkQueueName(String workQueueName)
	{
		this.workQueueName = workQueueName;
	}

	public int getWorkQueueFlag()
	{
		return workQueueFlag;
	}

	public void setWorkQueueFlag(int workQueueFlag)
	{
		this.workQueueFlag = workQueueFlag;
	}

	public String getWorkQueuePolicyId()
	{
		return this.workQueuePolicyId;
	}

	public void setWorkQueuePolicyId(String workQueuePolicyId)
	{
		this.workQueuePolicyId = workQueuePolicyId;
	}

	public String getWorkQueueDocProfile()
	{
		return workQueueDocProfile;
	}

	public void setWorkQueueDocProfile(String workQueueDocProfile)
	{
		this.workQueueDocProfile = workQueueDocProfile;
	}

	public String getHeldBy()
	{
		return heldBy;
	}

	public void setHeldBy(String heldBy)
	{
		this.heldBy = heldBy;
	}

	public int getReturn_value()
	{
		return return_value;
	}

	public void setReturn_value(int return_value)
	{
		this.return_value = return_value;
	}

	public int getUser_time()
	{
		return user_time;
	}

	public void setUser_time(int user_time)
	{
		this.user_time = user_time;
	}

	public int getUser_cost()
	{
		return user_cost;
	}

	public void setUser_cost(int user_cost)
	{
		this.user_cost = user_cost;
	}

	public String getR_queue_item_id()
	{
		return r_queue_item_id;
	}

	public void setR_queue_item_id(String r_queue_item_id)
	{
		this.r_queue_item_id = r_queue_item_id;
	}

	public String getR_sign_off_req()
	{
		return r_sign_off_req;
	}

	public void setR_sign_off_req(String r_sign_off_req)
	{
		this.r_sign_off_req = r_sign_off_req;
	}

	public Date getR_launch_timeout()
	{
		return r_launch_timeout;
	}

	public void setR_launch_timeout(Date r_launch_timeout)
	{
		this.r_launch_timeout = r_launch_timeout;
	}

	public int getR_handling_instruction()
	{
		return r_handling_instruction;
	}

	public void setR_handling_instruction(int r_handling_instruction)
	{
		this.r_handling_instruction = r_handling_instruction;
	}

	public String getR_target_task_id()
	{
		return r_target_task_id;
	}

	public void setR_target_task_id(String r_target_task_id)
	{
		this.r_target_task_id = r_target_task_id;
	}

	public void setTaskSkillValues(Map<String, Object> taskSkillValues)
	{
		this.taskSkillValues = taskSkillValues;
	}

	public Map<String, Object> getTaskSkillValues()
	{
		return taskSkillValues;
	}

	/**
	 * The new item shares the Date, list, map and exception objects with the original, so mutating
	 * those through either item affects both.
	 */
	@Override
	public Workitem cloneObject()
	{
		Workitem clonedWorkitem = new Workitem(this.getActivityId(), this.getActivitySeqNo(), this.getWorkflowId(),
		        this.getPerformerName(), this.getCreationDate(), this.getDueDate(), this.getPriority(),
		        this.getRuntimeState(), this.getExecRetriedCount(), this.getNextRetryDate(), this.getWorkQueueName(),
		        this.getWorkQueueFlag(), this.getWorkQueuePolicyId(), this.getWorkQueueDocProfile(), this.getHeldBy(),
		        this.getReturn_value(), this.getUser_time(), this.getUser_cost(), this.getR_queue_item_id(),
		        this.getR_sign_off_req(), this.getR_launch_timeout(), this.getR_handling_instruction(),
		        this.getR_target_task_id(), this.getWorkItemActivityType());
		// Needed because the constructor generated a new id; without this, the clone would carry a
		// different key from the item it copies.
		clonedWorkitem.setId(this.getKey());
		// Repeats what the constructor already set from the same getter.
		clonedWorkitem.setExecRetriedCount(this.getExecRetriedCount());
		clonedWorkitem.setVersionNumber(this.getVersion());
		clonedWorkitem.setNextToBeCreatedActivities(this.getNextToBeCreatedActivities());
		clonedWorkitem.setTaskSkillValues(this.getTaskSkillValues());
		clonedWorkitem.setFaultedReason(this.getFaultedReason());

		return clonedWorkitem;
	}

	public Exception getFaultedReason()
	{
		return faultedReason;
	}

	public void setFaultedReason(Exception faultedReason)
	{
		this.faultedReason = faultedReason;
	}

}
