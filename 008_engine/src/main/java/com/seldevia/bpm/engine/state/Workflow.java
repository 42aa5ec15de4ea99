/*
 * Holds the runtime state of one workflow instance: its key, the process it runs, its process
 * data, its runtime state and an ordered list of activity states, each stamped with a sequence
 * number that the workflow hands out. New instances start dormant with a fresh id. The
 * five-argument constructor and setProcessId pull default process data from the process model
 * cache. Engine code finds activity states by activity id or by sequence number, and changes their
 * state and trigger counters through this class. It also asks the persistence service how many
 * workitems are live for an activity group. As a DataObject it exposes its key, a version counter
 * and cloneObject, which copies activity states and process data through their own clone methods.
 */
package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.model.LSMGroup;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.bpm.engine.utils.Utils;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Workflow extends DataObject<String, Workflow>
{
	private String id;

	private String name;

	private String processId;

	private String supervisorName;

	private ProcessData processData;

	private List<ActivityState> activityStateList;

	private String creatorName;

	private String initiateActivityId;

	private WorkflowRuntimeState runtimeState;

	private Date startDate;

	private String aliasSetId;
	
	/**
	 * Used as the next sequence number; because getIncrementedNextSeqNo pre-increments, the first
	 * activity state gets 1, not 0.
	 */
	private String instructions;
	// The next sequence number is used by the wf to assign unique activity
	// sequence numbers to its activity states

	private int nextSeqNo = 0;

	// The wf version number is very useful in tracing the lifecycle of the wf
	// (and especially the activity states)
	// and tracking changes
	private long versionNumber = 0;
	
	/**
	 * Parent links are plain values set from outside and carried into clones; nothing in this
	 * class reads them.
	 */
	private String parentWorkflowId;
	
	private String parentActName;
	private int parentActSeqNo;
	/**
	 * Starts at zero and only grows, by one per incActsExecuted call.
	 */
	private int noOfActsExecuted;
	
	/**
	 * Leaves processId, processData, names and parent links null and both counters at zero.
	 */
	public Workflow()
	{
		id = Utils.generateUniqueId();
		startDate = new Date();
		runtimeState = WorkflowRuntimeState.WF_STATE_DORMANT;
		activityStateList = new ArrayList<ActivityState>();
	}

	public Workflow(String processId, String initiateActivityId, String workflowName, String creator, String instructions)
	        throws DfException
	{
		// initProcessData runs before delegation, so a failing model lookup aborts construction
		// with DfException. The creator is also used as supervisor, and the alias set starts null.
		this(Utils.generateUniqueId(), processId, initiateActivityId, workflowName, creator, initProcessData(processId),
		        WorkflowRuntimeState.WF_STATE_DORMANT, creator, null, new Date(), new ArrayList<ActivityState>(), instructions);
	}

	private static ProcessData initProcessData(String processId) throws DfException
	{
		ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
		// The workflow keeps whatever object the model returns here.
		return processModel.getDefaultProcessData();
	}

	private Workflow(String workflowId, String processId, String initiateActivityId, String workflowName,
	        String creator, ProcessData processData, WorkflowRuntimeState runtimeState, String supervisorName,
	        String aliasSetId, Date startDate, List<ActivityState> activityStateList, String instructions)
	{
		this.id = workflowId;
		this.processId = processId;
		this.initiateActivityId = initiateActivityId;
		this.name = workflowName;
		this.creatorName = creator;
		this.processData = processData;
		this.runtimeState = runtimeState;
		this.supervisorName = supervisorName;
		this.aliasSetId = aliasSetId;
		this.startDate = startDate;
		this.activityStateList = activityStateList;
		this.instructions = instructions;
	}

	@Override
	public String getKey()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getProcessId()
	{
		return processId;
	}

	/**
	 * The process id is assigned before the lookup. If the lookup throws DfException, only a stack
	 * trace is printed: the new id stays set while the earlier process data and initiate activity
	 * id remain.
	 */
	public void setProcessId(String processId)
	{
		this.processId = processId;
		try
		{
			ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
			setProcessData(processModel.getDefaultProcessData());
			setInitiateActivityId(processModel.getManualInitiateActivity().getId());
		}
		catch (DfException e)
		{
			e.printStackTrace();
		}

	}

	public String getSupervisorName()
	{
		return supervisorName;
	}

	public void setSupervisorName(String supervisorName)
	{
		this.supervisorName = supervisorName;
	}

	/**
	 * Same value as getKey, so correlation and storage use one identifier.
	 */
	public String getCorrelationIdentifier()
	{
		return id;
	}

	public ProcessData getProcessData()
	{
		return processData;
	}

	public void setProcessData(ProcessData processData)
	{
		this.processData = processData;
	}

	public String getCreatorName()
	{
		return creatorName;
	}

	public void setCreatorName(String creatorName)
	{
		this.creatorName = creatorName;
	}

	public String getInitiateActivityId()
	{
		return initiateActivityId;
	}

	public void setInitiateActivityId(String initiateActivityId)
	{
		this.initiateActivityId = initiateActivityId;
	}

	public WorkflowRuntimeState getRuntimeState()
	{
		return runtimeState;
	}

	public void setRuntimeState(WorkflowRuntimeState runtimeState)
	{
		this.runtimeState = runtimeState;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public String getAliasSetId()
	{
		return aliasSetId;
	}

	public void setAliasSetId(String aliasSetId)
	{
		this.aliasSetId = aliasSetId;
	}

	/**
	 * Linear scan that returns the first state with an equal activity id. If two states share an
	 * id, the later one is never found here.
	 */
	public ActivityState getActivityState(String activityId) throws ActivityStateNotFoundException
	{
		for (ActivityState activityState : activityStateList)
		{
			if (activityState.getActivityId().equals(activityId))
			{
				return activityState;
			}
		}
		throw new ActivityStateNotFoundException(activityId);
	}

	/**
	 * Same scan keyed by sequence number; throws when no state carries it.
	 */
	public ActivityState getActivityState(int actSeqNo) throws ActivityStateNotFoundException
	{
		for (ActivityState activityState : activityStateList)
		{
			if (activityState.getActivitySeqNo() == actSeqNo)
			{
				return activityState;
			}
		}
		throw new ActivityStateNotFoundException(actSeqNo);
	}

	public List<ActivityState> getActivityStates()
	{
		// Returns the live list, so callers that add or remove entries change this workflow
		// directly.
		return activityStateList;
	}

	/**
	 * Builds a new list on each call and keeps the original order; an empty result means no state
	 * is dormant.
	 */
	public List<ActivityState> getDormantActivityStates()
	{
		ArrayList<ActivityState> dormantActivities = new ArrayList<ActivityState>();
		for (ActivityState activityState : this.activityStateList)
		{
			// 0 = dormant
			if (activityState.getActivityState() == ActivityState.DF_ACT_STATE_DORMANT)
			{
				dormantActivities.add(activityState);
			}
		}
		return dormantActivities;
	}

	public List<ActivityState> getActiveActivityStates()
	{
		ArrayList<ActivityState> activityStates = new ArrayList<ActivityState>();
		for (ActivityState activityState : activityStateList)
		{
			// 1 = active
			if (activityState.getActivityState() == ActivityState.DF_ACT_STATE_ACTIVE)
			{
				activityStates.add(activityState);
			}
		}
		return activityStates;
	}

	public TriggerState getTriggerState(String activityId) throws ActivityStateNotFoundException
	{
		ActivityState activityState = getActivityState(activityId);
		return activityState.getTriggerState();
	}

	@Override
	public long getVersion()
	{
		return versionNumber;
	}

	@Override
	public void updateVersion()
	{
		this.versionNumber++;
	}

	/**
	 * Checks if there are non-dormant work items present in this workflow instance.
	 */
	public boolean areNonDormantWorkitemsPresent()
	{
		for (ActivityState activityState : activityStateList)
		{
			if (activityState.getActivityState() > 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the position of the first state with that activity id and removes only that one; if
	 * the id is absent, nothing changes.
	 */
	public void removeActivityState(String activityId)
	{
		int index = -1;

		int i = 0;
		for (ActivityState activityState : activityStateList)
		{
			if (activityState.getActivityId().equals(activityId))
			{
				index = i;
				break;
			}
			i++;
		}
		if (index != -1)
		{
			activityStateList.remove(index);
		}
	}

	/**
	 * Counts live workitems for the group's activities: zero for a null group. Activities whose
	 * state is finished or dormant, or that have no state at all, add nothing. For example, three
	 * activities where one is finished, one is active with two stored workitem ids and one has no
	 * state give 2.
	 */
	public int getActiveTasksInLSMGroup(LSMGroup lsmGroup) throws PersistenceException
	{
		int numberOfActiveTasks = 0;
		if (lsmGroup != null)
		{
			// check whether there are any active tasks
			PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();

			for (Activity activity : lsmGroup.getAllActivities())
			{
				try
				{
					ActivityState lsmActState = getActivityState(activity.getId());
					// if any activity in the group is in not in completed state (2)
					// or is not in dormant state (0)
					// then the work item has been created, and the activity
					// is still active
					if (!(lsmActState.getActivityState() == ActivityState.DF_ACT_STATE_FINISHED)
					        && !(lsmActState.getActivityState() == ActivityState.DF_ACT_STATE_DORMANT))
					{
						// The persistence lookup is keyed by this workflow's key and the activity
						// id, so the count reflects stored workitems rather than in-memory ones.
						Set<String> workitemIds = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitemIds(
						        this.getKey(), activity.getId());
						numberOfActiveTasks += workitemIds.size();
					}
				}
				catch (ActivityStateNotFoundException e)
				{
					// do nothing. The activity state need not exist for
					// this
					// activity for the last man decision to be evaluated
				}
			}
		}
		return numberOfActiveTasks;

	}

	/**
	 * Appends without checking for an existing state with the same activity id. Lookups by id keep
	 * returning the earliest one, while each new state still gets a distinct sequence number.
	 */
	public void addActivityState(String activityId, String activityName, boolean activityRepeatInvoke)
	        throws ActivityStateNotFoundException, PersistenceException
			{
		ActivityState activityState = new ActivityState(getIncrementedNextSeqNo(), activityName, activityId, activityRepeatInvoke);
		activityStateList.add(activityState);
	}
	

	/**
	 * Raises the input-flow count on the target activity's trigger state and throws if that
	 * activity has no state yet.
	 */
	public void signalNextActivity(String nextActivityId) throws ActivityStateNotFoundException
	{
		ActivityState activityState = getActivityState(nextActivityId);
		activityState.getTriggerState().incrementInputFlows();
	}

	public void updateTriggerStateWithEventArrival(String activityId, String eventName)
	        throws ActivityStateNotFoundException
	{
		ActivityState activityState = getActivityState(activityId);
		activityState.getTriggerState().eventHasArrived();
	}

	/**
	 * Synchronized on this workflow so concurrent adds cannot receive the same number; with the
	 * counter at 4, it returns 5 and leaves 5 stored.
	 */
	private synchronized int getIncrementedNextSeqNo()
	{
		return ++nextSeqNo;
	}

	public int getNextSeqNo()
	{
		return nextSeqNo;
	}

	/**
	 * Used by cloneObject to keep numbering going. Setting a value below a number already handed
	 * out lets later states repeat it, and the lookup by sequence number then returns the first.
	 */
	public void setNextSeqNo(int nextSeqNo)
	{
		this.nextSeqNo = nextSeqNo;
	}

	public void updateActivityState(String activityId, int actState) throws ActivityStateNotFoundException
	{
		ActivityState activityState = getActivityState(activityId);
		activityState.setActivityState(actState);
	}

	/**
	 * Private so that only cloneObject can restore a version directly; elsewhere the count moves
	 * only through updateVersion.
	 */
	private void setVersionNumber(long versionNumber)
	{
		this.versionNumber = versionNumber;
	}

	/**
	 * The clone keeps the same key, version, sequence counter and parent links. Activity states
	 * and process data are copied by their own clone methods, while the start date object is
	 * shared. A null activity list yields an empty one in the clone.
	 */
	@Override
	public Workflow cloneObject()
	{
		List<ActivityState> clonedActivityStates = new ArrayList<ActivityState>();
		List<ActivityState> origActivityStates = this.getActivityStates();
		if (origActivityStates != null)
		{
			for (ActivityState origActState : origActivityStates)
			{
				clonedActivityStates.add(origActState.cloneActivityState());
			}
		}

		Map<String, List<ActivityState>> activityStatesPerTransition = new HashMap<String, List<ActivityState>>();

		Workflow clonedWorkflow = new Workflow(this.getKey(), this.getProcessId(), this.getInitiateActivityId(),
		        this.getName(), this.getCreatorName(), this.getProcessData().cloneProcessData(), this.getRuntimeState(),
		        this.getSupervisorName(), this.getAliasSetId(), this.getStartDate(), clonedActivityStates, this.instructions);

		clonedWorkflow.setVersionNumber(this.getVersion());
		clonedWorkflow.setNextSeqNo(this.getNextSeqNo());
		
		clonedWorkflow.setParentId(this.getParentId());
		clonedWorkflow.setParentActName(this.getParentActName());
		clonedWorkflow.setParentActSeqno(this.getParentActSeqno());
		
		return clonedWorkflow;
	}

	public void setParentId(String parentWorkflowId)
	{
		this.parentWorkflowId = parentWorkflowId;
	}

	public String getParentId()
	{
		return this.parentWorkflowId;
	}
	
	public void setParentActName(String parentActName){
		this.parentActName = parentActName;
	}
	
	public String getParentActName(){
		return this.parentActName;
	}
	public void setParentActSeqno(int parentActSeqNo){
		this.parentActSeqNo = parentActSeqNo;
	}
	
	public int getParentActSeqno(){
		return this.parentActSeqNo;
	}

	public String getInstructions()
	{
		return this.instructions;
	}

	public int getNoOfActsExecuted()
	{
		return noOfActsExecuted;
	}
	
	/**
	 * Called from outside this class; the count is not carried into clones.
	 */
	public void incActsExecuted(){
		this.noOfActsExecuted += 1;
	}
}
