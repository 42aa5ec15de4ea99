package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityServiceException;
import com.seldevia.bpm.engine.model.PerformerSelectedTransition;
import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.exceptions.WorkitemCreationException;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.runtime.activity.ActivityTaskPerformer;
import com.seldevia.bpm.engine.runtime.exceptions.MandatoryPackagesMissingException;
import com.seldevia.bpm.engine.runtime.notifications.BPMEmailNotifier;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.services.workqueue.WQSkillAssignmentService;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.WorkItemRuntimeState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.bpm.engine.transaction.exceptions.OperationOutsideTransactionNotAllowed;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The AbstractActivityTaskHandler defines the common methods that needs to be implemented
 * by all the task handlers created for various activity types like: 
 * java, sub-process,admin,external,user etc.
 */
public abstract class AbstractActivityTaskHandler {

	/**
	 * Activity to be executed.
	 */
	protected Activity activity;
	
	/**
	 * ActivityTaskPerformer extracts the performer of the task from 
	 * the PerformerGroup corresponding to the input activity. If the input activity is
	 * a sub-activity, then the performer group is extracted from the 
	 * corresponding sub-activity.
	 */
	protected ActivityTaskPerformer activityTaskPerformer;

	/**
	 * Creates the corresponding activity task handler to execute the activity.
	 * @param activity
	 * 				Activity to be executed by the activity task handler.
	 * @param activityTaskPerformer
	 * 				Used for extracting the performers of the task.
	 */
	public AbstractActivityTaskHandler(Activity activity,
			ActivityTaskPerformer activityTaskPerformer) {
		super();
		this.activity = activity;
		this.activityTaskPerformer = activityTaskPerformer;
	}

	/**
	 * Creates work items for an activity based on the performer definition.
	 * @param workflow
	 * 				Workflow to which the task belongs to.
	 * @param previousWorkitem
	 * 				Workitem from which the the task was triggered from.
	 * @param user
	 * 				The performer of the task.
	 * @param execEngineType
	 * 				Execution engine to execute the task.
	 * @return
	 * 				Workitems for the performers during runtime rules.
	 * @throws ActivityStateNotFoundException
	 * @throws GroupDoesNotExistException
	 * @throws IdentityServiceException
	 * @throws PersistenceException
	 * @throws PerformerCouldNotBeResolvedException
	 */
	public final List<Workitem> createWorkitems(Workflow workflow, 
								Workitem previousWorkitem, String user,
								ProcessEngineExecutionContext.ExecutionEngineType execEngineType)
								throws ActivityStateNotFoundException, 
								GroupDoesNotExistException, 
								IdentityServiceException,
								PersistenceException,
								PerformerCouldNotBeResolvedException {
		
		// One workitem is created per resolved performer; an empty performer list creates none and
		// returns an empty list.
		List<String> performers = activityTaskPerformer.getPerformers(activity, workflow, previousWorkitem, user);
		Workitem workitem;
		List<Workitem> workitemsCreated = new ArrayList<Workitem>();
		for (String performer : performers) {
			workitem = createWorkItem(workflow, performer);
			workitemsCreated.add(workitem);
			// The performer definition is read again for each workitem, so work queue skill
			// assignment runs once per created workitem, not once per activity.
			ActivityPerformer activityPerformer = activity.getActivityPerformer();
			
			// Only work queue performers get skill assignment; other performer types return the
			// workitem as created.
			if (activityPerformer.getPerformerType() == PerformerType.WORK_QUEUE) {
				IDfSessionManager sessManager = 
					ProcessEngineRegistry.getInstance().getDocbaseSessionManager();
				IDfSession session = null;
				try {
					// A null session is passed here, so a service definition whose config needs
					// endpoint, template, sub-process or Java module resolution throws a config
					// error, which is rethrown below as WorkitemCreationException.
					ServiceDefinition sd = activity.getServiceDefinition(null);
					// With no activity content there is no service definition, and the work queue
					// workitem is kept without skill assignment.
					if (sd != null) {
						WQSkillAssignmentService wqSkillAsgnmntSvc = 
							new WQSkillAssignmentService();
						wqSkillAsgnmntSvc.init(sd);
						String docbaseName = ProcessEngineRegistry.getInstance().getDocbaseName();
						session = sessManager.getSession(docbaseName);
						ExecutionContext prEngExCntx = new ProcessEngineExecutionContext(session, workitem, workflow, execEngineType);
						wqSkillAsgnmntSvc.execute(prEngExCntx);
					}
				} catch (Exception ex) {	
					ex.printStackTrace();
					throw new WorkitemCreationException(ex);
				} finally {
					// The session is only acquired after the service definition loads, so it can
					// still be null here and must not be released then.
					if (session != null)
						sessManager.release(session);
				}
			}
		}
		return workitemsCreated;
	}

	/**
	 * Acquire the workitem to be executed.
	 * @throws LockTimeOutException
	 * @throws ObjectNotFoundException
	 */
	public void acquireWorkitem(Workitem workitem, String user) throws ObjectNotFoundException, LockTimeOutException {

		PersistenceService persistSvc = 
					ProcessEngineRegistry.getInstance().getPersistSvc();

		// Acquiring reassigns the performer to the acquiring user even when the workitem was
		// created for a group or another name.
		workitem.setPerformerName(user);
		workitem.setState(WorkItemRuntimeState.WI_STATE_ACQUIRED);
		
		//Update the workitem.
		persistSvc.getWorkitemPersistentObjectApi().update(workitem);

		// The event is sent only after the update, so listeners see the workitem already persisted
		// as acquired.
		WorkflowEventListeners.getInstance().sendWorkitemAcquiredEvent(activity.getProcessId(), workitem);
	}

	/**
	 * Completes the workitem successfully.
	 * @param activityExecutorContext
	 * @param user
	 * @param activityAction
	 * @throws ActivityStateNotFoundException
	 * @throws MandatoryPackagesMissingException
	 * @throws PersistenceException
	 */
	public final List<Workitem> completeWorkitem(ActivityExecutorContext activityExecutorContext, 
									String user, ActivityAction activityAction) 
									throws ActivityStateNotFoundException, 
											MandatoryPackagesMissingException, 
											PersistenceException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException {

		PersistenceService persistSvc = 
					ProcessEngineRegistry.getInstance().getPersistSvc();

		Workflow workflow = activityExecutorContext.getWorkflow();
		Workitem workitem = activityExecutorContext.getWorkitem();
		ActivityState activityState = workflow.getActivityState(activity.getId());

		// The completed count is raised before the completion check in postCompleteEvaluation,
		// which compares it against the number of performers needed.
		activityState.incrementCompletedWorkitemCount();

		activityState.setLastPerformer(workitem.getPerformerName());

		// If a mandatory package is missing this throws after the counters above were already
		// changed in memory, before anything is persisted.
		activity.checkIfMandatoryPackagesAvailable(workflow);

		workitem.setState(WorkItemRuntimeState.WI_STATE_FINISHED);

		//Delete all the Timer state entries for the workitem corresponding to completed work item.
		persistSvc.getTimerStatePersistentObjectApi().deletePostTimersForWorkitem(workitem.getKey());

		// Listeners are told of completion before the workitem and workflow are written, so they
		// run against state not yet persisted.
		WorkflowEventListeners.getInstance().sendWorkitemCompletedEvent(workflow, workitem);

		persistSvc.getWorkitemPersistentObjectApi().update(workitem);

		persistSvc.getWorkflowPersistentObjectApi().update(workflow);

		// Runs after the workflow is saved, so successor evaluation sees the raised completed
		// count.
		return postCompleteEvaluation(activityExecutorContext, activityAction, user);
	}


	/**
	 * Rerun the activity once again, for the workitem created above.
	 * @param workitem
	 * @param user
	 */
	public void rerunTask(Workitem workitem, String user) {
		// Only the in-memory state is reset to dormant; nothing is persisted here.
		workitem.setState(WorkItemRuntimeState.WI_STATE_DORMANT);
	}

	public abstract void executeWorkitem(ActivityExecutorContext activityTaskContext, String user,
			ProcessEngineExecutionContext.ExecutionEngineType execEngineType) throws Exception;
	
	/**
	 * Creates the work item for the input manual or automatic activity to be executed.
	 * @param workflow
	 * @return Newly Created Work Item
	 * @throws OperationOutsideTransactionNotAllowed
	 * @throws ActivityStateNotFoundException
	 * @throws PersistenceException
	 */
	private Workitem createWorkItem(Workflow workflow, String user) throws OperationOutsideTransactionNotAllowed, ActivityStateNotFoundException, PersistenceException {

		PersistenceService persistencySvc = 
							ProcessEngineRegistry.getInstance().getPersistSvc();
		
		//Fetch the corresponding activity state from the workflow.
		ActivityState activityState = workflow.getActivityState(activity.getId());
		
		//Create a new work item for the above activity.
		Workitem workitem = new Workitem(activity.getId(), activityState.getActivitySeqNo(),
										workflow.getKey(), activity.getActivityType());
		
		//Set the activity state.
		activityState.setActivityState(ActivityState.DF_ACT_STATE_ACTIVE);
		
		//Increment the number of work items created for the task.
		activityState.incrementTotalWorkitemCount();
	
		// Post timer states are tied to this workitem's key, so the key must exist before the
		// timers are built.
		List<TimerState> timerStates = activity.getPostTimerStates(workflow.getKey(), workitem.getKey());
		
		persistencySvc.getTimerStatePersistentObjectApi().createTimerStates(timerStates);
		
		// The due date is the first post timer's expiry. Timers are cumulative, so with durations
		// 30 and 60 minutes the first expires at now plus 30 minutes and the second at now plus
		// 90.
		if (!timerStates.isEmpty()) {
			Date dueDate = new Date(timerStates.get(0).getExpirationTimeInMillis());
			workitem.setDueDate(dueDate);
		}
		
		
		workitem.setPerformerName(user);
		workitem.setState(WorkItemRuntimeState.WI_STATE_DORMANT);
		
		// Creating a workitem ends the waiting phase, so the activity's pre timers are removed.
		persistencySvc.getTimerStatePersistentObjectApi().deletePreTimersForActivity(activity.getId());

		//Create the work item.
		persistencySvc.getWorkitemPersistentObjectApi().create(workitem);
		
		WorkflowEventListeners.getInstance().sendWorkitemCreatedEvent(workflow, workitem);
		
		// A notification failure is only printed, so the workitem stays created and the event
		// stays sent.
		try
		{
			List<String> recepientList = new ArrayList<String>();
			recepientList.add(user);
			
			new BPMEmailNotifier(activity, NotificationEventTypes.TASK_CREATED, workflow,
					                         workitem, workflow.getSupervisorName(), recepientList);
		}
		catch(Exception e)
		{
			//Email notification need not throw an exception, this would
			//result in failure of task creation
			e.printStackTrace();
		}

		return workitem;
	}
	
	/**
	 * Returns an empty list when the activity is not yet complete and no early transition applies.
	 */
	private List<Workitem> postCompleteEvaluation(
			ActivityExecutorContext activityExecutorContext, 
			ActivityAction activityAction,
			String user) throws ActivityStateNotFoundException, 
			OperationOutsideTransactionNotAllowed, PersistenceException, GroupDoesNotExistException, 
			IdentityServiceException, PerformerCouldNotBeResolvedException, ProcessModelRetrievingException {
		
		PersistenceService persistSvc = 
			ProcessEngineRegistry.getInstance().getPersistSvc();
		
		Workflow workflow = activityExecutorContext.getWorkflow();
		Workitem workitem = activityExecutorContext.getWorkitem();
		ActivityState activityState = workflow.getActivityState(activity.getId());
		List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>();
		
		//Check if this activity has completed execution 
		//otherwise return.
		ActivityPerformer activityPerformer = activity.getActivityPerformer();
		Transition transition = activity.getTransition();
		int numberOfPerformersToCompleteTask = transition.getNumberOfPerformersToCompleteTask();
		boolean isPerformerBasedTransition = transition instanceof PerformerSelectedTransition;
		boolean activityComplete = ActivityTransitionUtils.isActivityComplete(
				activityPerformer, numberOfPerformersToCompleteTask, activityState);
		
		// Completion takes priority: a performer-selected transition is only evaluated early while
		// the activity is still incomplete.
		if (activityComplete) {
			newlyCreatedWorkitems = ActivityTransitionUtils.postActivityCompleteTask(activity, 
						workflow, workitem, activityState, persistSvc, activityExecutorContext,
						user, activityAction);
		} else if (isPerformerBasedTransition) {
			// With a performer-selected transition, successors may start before all required
			// performers finish, depending on the chosen action.
			if (ActivityTransitionUtils.canCreateNextWorkitems(transition, activityAction)) {
				newlyCreatedWorkitems = ActivityTransitionUtils.createWorkitemsForNextActivities(
							activity, activityExecutorContext, user, activityAction);
			}
				
		} 
		
		return newlyCreatedWorkitems;
	}
}
