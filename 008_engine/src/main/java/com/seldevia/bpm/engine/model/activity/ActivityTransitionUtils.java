package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityServiceException;
import com.seldevia.bpm.engine.model.LSMGroup;
import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.Trigger;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.transitions.TransitionFlagTypes;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.AutomaticWorkitemRetryHandler;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.WorkItemRuntimeState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.WorkflowRuntimeState;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static helpers that decide when an activity is finished and which workitems the workflow creates
 * next.
 */
public class ActivityTransitionUtils {

	/**
	 * Only ALL_IN_GROUP and SOME_IN_GROUP performers can leave an activity open; every other
	 * performer type counts as complete at once.
	 */
	public static boolean isActivityComplete(ActivityPerformer activityPerformer, int numberOfPerformers, ActivityState activityState) {
		if (activityPerformer.getPerformerType().equals(PerformerType.ALL_IN_GROUP) || 
				activityPerformer.getPerformerType().equals(PerformerType.SOME_IN_GROUP)) {
			// With zero performers every workitem must be completed (for example 3 of 3);
			// otherwise the count is a threshold, so with 2 performers and 3 completed workitems
			// the activity is complete.
			if ((numberOfPerformers == 0 && activityState.getTotalWorkitemCount() == activityState.getCompletedWorkitemCount()) ||
					(numberOfPerformers != 0 && numberOfPerformers <= activityState.getCompletedWorkitemCount())) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false when the process model cannot be retrieved, so the caller then treats the
	 * performer as used by no other activity.
	 */
	public static boolean isThisActivityPerformerUsedByOtherActivities(Activity activity) {
		String processId = activity.getProcessId();
		try {
			ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
			return processModel.isThisActivityUsedAsOtherActivitiesPerformer(activity.getId());
		} catch (ProcessModelRetrievingException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Computes the next activities from the transition, puts the LSM start or join activity last,
	 * and creates workitems for each activity whose trigger allows it. Returns an empty list when
	 * there are no next activities.
	 */
	public static List<Workitem> createWorkitemsForNextActivities(Activity currentActivity, ActivityExecutorContext activityExecutorContext, 
			String user, ActivityAction activityAction)
			throws ActivityStateNotFoundException, GroupDoesNotExistException,
			IdentityServiceException, PerformerCouldNotBeResolvedException, 
			PersistenceException, ProcessModelRetrievingException
			 {

		Transition transition = currentActivity.getTransition();
		List<Activity> nextActivities = transition.computeTransitions(activityExecutorContext);
		List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>();
		Workflow workflow = activityExecutorContext.getWorkflow();
		Workitem currentWorkitem = activityExecutorContext.getWorkitem();
		Activity joinActivity = null;
		
		// -2 marks a trigger that accepts only a single input flow
		if( currentActivity.getTrigger().getNumberOfInputFlows() == Trigger.LSM_JOIN) {
			//If trigger is single we need to execute rules of start activity in LSM.
			//here don't need trigger type as new workitem is creating.
			Activity lsmStartActivity = currentActivity.getLSMGroup().getStartActivity();
			// The start activity's rules must run after the other next activities, so it is moved
			// or appended to the end of the list.
			reorderNextActivitiesInLSMContext(workflow, nextActivities, lsmStartActivity);
		}
		//We will need to ensure that the join activity is always after other activities in the next activities list
		else {
			// Only activities in an LSM group have a join activity; without a group it stays null
			// and no reordering happens.
			joinActivity = getLSMJoinActivity(currentActivity);
			if (joinActivity != null) {
				reorderNextActivitiesInLSMContext(workflow, nextActivities, joinActivity);
			}
		}
		//create workitems for all those activities as conditions are satisfied.
		if (nextActivities != null && nextActivities.size() > 0) {
			for (Activity nextActivity : nextActivities) {
				ActivityState nextActivityState = getActivityState(workflow, nextActivity);
				// Records the current workitem as the last one for each next activity, including
				// activities that are skipped below.
				nextActivityState.setLastWorkitemId(currentWorkitem.getKey());
				// state 1: the activity is already initialized
				if( nextActivityState.getActivityState() == ActivityState.DF_ACT_STATE_ACTIVE){
					//retry the first workitem of the activity if it has faulted
					retryAnyFaultedWorkitems(workflow, nextActivity);
					// An activity that is already initialized gets no new workitems; at most one
					// faulted workitem is retried instead.
					continue;
				}
				
				boolean canCreateWorkitems = true;
				//Ensure all other join flows are set if the activity is the join activity
				if (nextActivity.equals(joinActivity)) {
					// The join activity is not signalled here; it proceeds only once its trigger
					// condition holds for all incoming flows.
					canCreateWorkitems = nextActivity.evaluateTriggerCondition(workflow);
				} else {
					//Ensure this only for forward and when next activity is not join.
					if (activityAction == ActivityAction.FORWARD_WORKITEM) {
						//This signal the next activity so that the next workitem gets created
						workflow.signalNextActivity(nextActivity.getId());
						//Check with the trigger if the workitem can be created
						canCreateWorkitems = nextActivity.evaluateTriggerCondition(workflow);
					} 
				}
				
				// For actions other than forward, a non-join activity keeps canCreateWorkitems
				// true and always gets workitems.
				if (canCreateWorkitems) {
					AbstractActivityTaskHandler taskHandler = nextActivity.getActivityTaskHandler();
					List<Workitem> workitemsCreated = taskHandler.createWorkitems(workflow, currentWorkitem, user, 
							ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
					newlyCreatedWorkitems.addAll(workitemsCreated);
				}
			}
		}
		return newlyCreatedWorkitems;
	}

	private static void retryAnyFaultedWorkitems(Workflow workflow, Activity nextActivity) throws PersistenceException {
		PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
		Collection<Workitem> workitems = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitems(workflow.getKey(), nextActivity.getId());
		// An empty lookup means nothing is retried.
		if (workitems.size() > 0) {
			//Handle only one workitem as it is possible to have multiple workitems in inactive state.
			//Other workitems need to remain inactive until the workflow manager takes action on them
			Workitem nextWorkitem = workitems.iterator().next();
			// Only the first workitem the lookup returns is checked, and it is retried only when
			// its state is faulted.
			if (nextWorkitem.getRuntimeState() == WorkItemRuntimeState.WI_STATE_FAULTED) {
				AutomaticWorkitemRetryHandler.retryExecution(nextActivity, nextWorkitem.getKey());
			}
		}
	}

	/**
	 * Ensures the start or join activity ends up last in the list. If it is not in the list yet,
	 * it is appended only when its state exists and is not complete.
	 */
	private static void reorderNextActivitiesInLSMContext(Workflow workflow, List<Activity> nextActivities,
			Activity startOrjoinActivity) {
		if(nextActivities.contains(startOrjoinActivity)) {
			//Remove the start or join activity so that it can be added at the end of the list by executing rules before other activities
			nextActivities.remove(startOrjoinActivity);
			// Removing and then adding moves the activity to the end, so there is never a
			// duplicate entry.
			nextActivities.add(startOrjoinActivity);				
		}
		else {
			// Any exception here, including a missing activity state, leaves the list without the
			// activity.
			try{
				ActivityState activityState = workflow.getActivityState(startOrjoinActivity.getId());
				// state 2: the activity is complete
				if (activityState.getActivityState() != ActivityState.DF_ACT_STATE_FINISHED) {
					nextActivities.add(startOrjoinActivity);
				}
			}
			catch (Exception e){
				// If the activity state is not found and the start or join activity is not in the next activity list,
				// it can't be executed => do nothing, skip adding it
			}
		}
	}
	
	/**
	 * Get the activity state of the given Activity.
	 * 
	 * @param workflow
	 * @param nextActivity
	 * @return ActivityState
	 * @throws ActivityStateNotFoundException
	 * @throws PersistenceException
	 */
	private static ActivityState getActivityState(Workflow workflow, Activity nextActivity)
			throws ActivityStateNotFoundException, PersistenceException {
		ActivityState nextActivityState;
		try {
			nextActivityState = workflow.getActivityState(nextActivity.getId());
		} catch (ActivityStateNotFoundException e) {
			//The state of the next activity does not exist yet, so it is added.
			workflow.addActivityState(nextActivity.getId(), nextActivity.getName(), nextActivity.isRepeatableInvoke());
			// The state is read back after adding it, so callers always get the stored instance.
			nextActivityState = workflow.getActivityState(nextActivity.getId());
		}
		return nextActivityState;
	}

	/**
	 * Either removes or completes the activity's state, then ends the workflow or creates the next
	 * workitems.
	 */
	public static List<Workitem> postActivityCompleteTask(Activity activity, Workflow workflow,
			Workitem workitem,
			ActivityState activityState,
			PersistenceService persistSvc, 
			ActivityExecutorContext activityExecutorContext,
			String user,
			ActivityAction activityAction) 
			throws PersistenceException, ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException {
		List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>();
		// A repeatable activity whose performer no other activity uses has its state removed,
		// which lets it start fresh next time; otherwise the state is kept and marked complete.
		if (activity.isRepeatableInvoke() && !ActivityTransitionUtils.isThisActivityPerformerUsedByOtherActivities(activity)) {
			workflow.removeActivityState(workitem.getActivityId());
		} else {
			// state 2: complete
			activityState.setActivityState(ActivityState.DF_ACT_STATE_FINISHED);
		}
		if (activity.isEndActivity()) {
			// set wflow state at WF_STATE_FINISHED
			workflow.setRuntimeState(WorkflowRuntimeState.WF_STATE_FINISHED);
			// delete workflow and its timers in the persistence service
			persistSvc.getWorkflowPersistentObjectApi().delete(workflow.getKey());
			// Deleting the workflow and then its timers leaves no timer pointing at a deleted
			// workflow.
			persistSvc.getTimerStatePersistentObjectApi().deleteAllTimersForWorkflow(workflow.getKey());
			WorkflowEventListeners.getInstance().sendWorkflowCompletedEvent(workflow);
		} else {
			// create workitems for next activities
			newlyCreatedWorkitems = ActivityTransitionUtils.createWorkitemsForNextActivities(activity, activityExecutorContext, user, activityAction);
			//update the state if the workflow is not terminated or completed.
			if (!workflow.getRuntimeState().equals(WorkflowRuntimeState.WF_STATE_FINISHED) &&
					!workflow.getRuntimeState().equals(WorkflowRuntimeState.WF_STATE_TERMINATED)) {
				// A workflow that finished or was terminated while the next workitems were created
				// is not written back.
				persistSvc.getWorkflowPersistentObjectApi().update(workflow);
			}
		}
		return newlyCreatedWorkitems;
	}

	/**
	 * Both branches need the trigger-any-forward flag; any other flag, or an action other than
	 * forward or reject, gives false.
	 */
	public static boolean canCreateNextWorkitems(Transition transition, ActivityAction activityAction) {
		TransitionFlagTypes transitionFlag = transition.getTransitionFlagType();
		//A trigger-any-forward transition allows the next workitems on forward as well as on reject
		if (transitionFlag == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ANY_FORWARD &&
				activityAction == ActivityAction.FORWARD_WORKITEM) {
			return true;
		} else  if (transitionFlag == TransitionFlagTypes.TRANSITION_FLAG_TRIGGER_ANY_FORWARD &&
				activityAction == ActivityAction.REJECT_WORKITEM) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Finds the activity by name in the workflow's process model and returns its LSM join
	 * activity, or null when the activity is not in an LSM group.
	 */
	private static Activity getLSMJoinActivity(Workflow workflow, String activityName) {
		ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(workflow.getProcessId());
		Activity activity = processModel.getActNameToActMap().get(activityName);
		return getLSMJoinActivity(activity);
	}

	private static Activity getLSMJoinActivity(Activity activity) {
		Activity joinActivity = null;
		LSMGroup lsmGroup = activity.getLSMGroup();
		if (lsmGroup != null) {
			joinActivity = lsmGroup.getJoinActivity();
		}
		return joinActivity;
	}

	/**
	 * Returns null when there is no join activity or when its state does not exist yet.
	 */
	public static ActivityState getLSMJoinActivityState(Workflow workflow,
			String activityName) {
		Activity joinActivity = getLSMJoinActivity(workflow, activityName);
		ActivityState joinActivityState = null;
		if (joinActivity != null) {
			try {
				joinActivityState = workflow.getActivityState(joinActivity.getId());
			} catch(ActivityStateNotFoundException ex) {
			}
		}
		return joinActivityState;
	}

}
