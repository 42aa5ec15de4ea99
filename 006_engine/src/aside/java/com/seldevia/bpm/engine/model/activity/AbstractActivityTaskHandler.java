/*
 * Base for activity task handlers. It creates workitems for an activity's resolved performers,
 * lets a user acquire one, and completes it, after which it decides whether the activity is
 * finished and which workitems follow. Subclasses supply only executeWorkitem. State changes go
 * through the persistence service from ProcessEngineRegistry, each followed by a workflow event,
 * and completion hands over to ActivityTransitionUtils for the next step.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityServiceException;
import com.seldevia.bpm.engine.model.PerformerSelectedTransition;
import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.exceptions.WorkitemCreationException;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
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
import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractActivityTaskHandler {

	protected Activity activity;
	protected ActivityTaskPerformer activityTaskPerformer;

	public AbstractActivityTaskHandler(Activity activity,
			ActivityTaskPerformer activityTaskPerformer) {
		this.activity = activity;
		this.activityTaskPerformer = activityTaskPerformer;
	}

	/**
	 * Creates and persists one workitem per performer returned by the task performer; an empty
	 * performer list yields an empty result. For work-queue activities that have a service
	 * definition, a skill-assignment service then runs against each new workitem.
	 */
	public final List<Workitem> createWorkitems(Workflow workflow,
			Workitem previousWorkitem, String user, ProcessEngineExecutionContext.ExecutionEngineType execEngineType) throws ActivityStateNotFoundException,
			GroupDoesNotExistException, IdentityServiceException,
			PersistenceException, PerformerCouldNotBeResolvedException {

		List<String> performers = activityTaskPerformer
				.getPerformers(activity, workflow, previousWorkitem);
		List<Workitem> workitemsCreated = new ArrayList<Workitem>();
		for (String performer : performers) {
			Workitem workitem = createWorkItem(workflow, performer);
			workitemsCreated.add(workitem);
			ActivityPerformer activityPerformer = activity
					.getActivityPerformer();
			// The check runs per workitem, so a work-queue activity takes and releases a fresh
			// docbase session for each performer.
			if (activityPerformer.getPerformerType() == PerformerType.WORK_QUEUE) {
				IDfSessionManager sessManager = ProcessEngineRegistry
						.getInstance().getDocbaseSessionManager();
				IDfSession session = null;
				try {
					ServiceDefinition sd = this.activity.getServiceDefinition(null);
					if(sd != null) {
						String processId = workflow.getProcessId();
						ProcessModel processModel =
							ProcessEngineManager.getProcessEngineApi().getProcessModel(processId);
						WQSkillAssignmentService wqSkillAsgnmntSvc =
							new WQSkillAssignmentService(processModel.getNamespace(), processModel.getContextNodesList());
						wqSkillAsgnmntSvc.init(sd);
						
						String docbaseName = ProcessEngineRegistry.getInstance().getDocbaseName();
						session = sessManager.getSession(docbaseName);

						ExecutionContext prEngExCntx = new ProcessEngineExecutionContext(
								session, workitem, null, execEngineType);

						wqSkillAsgnmntSvc.execute(prEngExCntx);
					}
				} catch (Exception ex) {
					// Any skill-assignment failure surfaces as WorkitemCreationException. By this
					// point createWorkItem has already persisted this workitem and those from
					// earlier iterations.
					ex.printStackTrace();
					throw new WorkitemCreationException(ex);
				} finally {
					// A session exists only when a service definition was found, so release
					// happens only in that case.
					if(session != null) {
						sessManager.release(session);
					}
				}
			}
		}
		return workitemsCreated;
	}

	/**
	 * Assigns the workitem to the given user, marks it acquired and persists it before sending the
	 * acquired event. Nothing here checks the workitem's current state or performer.
	 */
	public void acquireWorkitem(Workitem workitem, String user)
			throws ObjectNotFoundException, LockTimeOutException {
		PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();

		workitem.setPerformerName(user);
		workitem.setState(WorkItemRuntimeState.WI_STATE_ACQUIRED);

		persistSvc.getWorkitemPersistentObjectApi().update(workitem);

		// [Start] Workitem Acquired Event
		WorkflowEventListeners.getInstance().sendWorkitemAcquiredEvent(
				activity.getProcessId(), workitem);
		// [End] Workitem Acquired Event
	}

	public final List<Workitem> completeWorkitem(
			ActivityExecutorContext activityExecutorContext, String user,
			ActivityAction activityAction) throws ActivityStateNotFoundException,
			MandatoryPackagesMissingException,
			PersistenceException, GroupDoesNotExistException,
			PerformerCouldNotBeResolvedException {
		PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
		Workflow workflow = activityExecutorContext.getWorkflow();
		Workitem workitem = activityExecutorContext.getWorkitem();

		ActivityState activityState = workflow.getActivityState(activity
				.getId());
		// These counters change before the mandatory-package check. If that check throws, the
		// in-memory activity state already shows the extra completion and the new last performer.
		activityState.incrementCompletedWorkitemCount();
		activityState.setLastPerformer(workitem.getPerformerName());

		// mandatory packages available check
		activity.checkIfMandatoryPackagesAvailable(workflow);

		// update workitem state
		workitem.setState(WorkItemRuntimeState.WI_STATE_FINISHED);
		// Delete Post Timers associated with this task
		persistSvc.getTimerStatePersistentObjectApi().deletePostTimersForWorkitem(workitem.getKey());
		// Post timers for this workitem key are deleted before the finished workitem and then the
		// workflow are written.
		persistSvc.getWorkitemPersistentObjectApi().update(workitem);

		// update workflow state
		persistSvc.getWorkflowPersistentObjectApi().update(workflow);
		
		// [Start] Workitem completed Event
		WorkflowEventListeners.getInstance().sendWorkitemCompletedEvent(
				workflow, workitem);
		// [End] Workitem completed Event

		return postCompleteEvaluation(activityExecutorContext, activityAction, user);

	}

	/**
	 * Changes only the in-memory state to dormant. Nothing is persisted here, so the caller must
	 * save the workitem.
	 */
	public void rerunTask(Workitem workitem, String user) {
		workitem.setState(WorkItemRuntimeState.WI_STATE_DORMANT);
	}

	/**
	 * Implemented by each concrete handler to carry out the task for the given context and engine
	 * type.
	 */
	public abstract void executeWorkitem(ActivityExecutorContext activityExecutorContext, String user, ProcessEngineExecutionContext.ExecutionEngineType execEngineType)
			throws Exception;

	/**
	 * Builds the workitem from the activity's current sequence number and the workflow key, marks
	 * the activity state and raises its total count. It then persists the workitem, sends the
	 * created event and attempts a task-created email to the performer.
	 */
	private Workitem createWorkItem(Workflow workflow, String user)
			throws OperationOutsideTransactionNotAllowed,
			ActivityStateNotFoundException, PersistenceException {
		PersistenceService persistencySvc = ProcessEngineRegistry.getInstance().getPersistSvc();

		ActivityState activityState = workflow.getActivityState(activity
				.getId());

		Workitem workitem = new Workitem(activity.getId(),
				activityState.getActivitySeqNo(), workflow.getKey(),
				activity.getActivityType());
		// mark the activity as active
		activityState.setActivityState(1);
		activityState.incrementTotalWorkitemCount();

		// set Due Date
		if (!activity.getPostTimerList().isEmpty()) {
			createPostTimers(persistencySvc, workitem, workflow);
		}

		workitem.setPerformerName(user);
		workitem.setState(WorkItemRuntimeState.WI_STATE_DORMANT);
		// For work-queue activities the performer string is the queue name, so it is stored in
		// both fields.
		if (activity.getActivityPerformer().getPerformerType() == PerformerType.WORK_QUEUE) {
			workitem.setWorkQueueName(user);
		}

		// Pre-timers for this activity id are deleted each time a workitem is created, not only
		// for the first one.
		persistencySvc.getTimerStatePersistentObjectApi().deletePreTimersForActivity(
				activity.getId());
		persistencySvc.getWorkitemPersistentObjectApi().create(workitem);

		// [Start] Workitem Created Event
		WorkflowEventListeners.getInstance().sendWorkitemCreatedEvent(
				workflow, workitem);
		// [End] Workitem Created Event
		
		// [Start] Task Created Notification
		try{
			List<String> recepientList = new ArrayList<String>();
			recepientList.add(user);
			new BPMEmailNotifier(activity, NotificationEventTypes.TASK_CREATED, workflow, workitem, workflow.getSupervisorName(), recepientList);

        } catch (Exception e){
			// Notification failures are printed and swallowed, so the workitem is still returned.
			e.printStackTrace();
        }
		// [End] Task Created Notification

		return workitem;
	}

	/**
	 * Opens a docbase session to compute the post-timer states for this workitem, persists them,
	 * and sets the due date from the first state's expiration time. Every Throwable is logged and
	 * swallowed, so a failure leaves the workitem without a due date while creation continues.
	 */
	private void createPostTimers(PersistenceService persistencySvc,
			Workitem workitem, Workflow workflow) {

		IDfSessionManager sMgr = ProcessEngineRegistry.getInstance()
				.getDocbaseSessionManager();
		IDfSession session = null;
		try {
			// get session object
			String docbase = ProcessEngineRegistry.getInstance().getDocbaseName();
			session = sMgr.getSession(docbase);
			
			// create timer states
			List<TimerState> timerStates = activity
					.getPostTimerStates(session, workflow, workitem);
			persistencySvc.getTimerStatePersistentObjectApi().createTimerStates(timerStates);

			// Only the first element is read. With timer states expiring at 1000 ms and 5000 ms in
			// that order, the due date becomes 1000 ms; the order comes from getPostTimerStates.
			if (!timerStates.isEmpty()) {
				Date dueDate = new Date(timerStates.get(0)
						.getExpirationTimeInMillis());
				workitem.setDueDate(dueDate);
			}

		} catch (Throwable t) {
			DfLogger.error(this, "Failed to resolve post timers", new String[0], t);
		} finally {
			if(session != null) {
				sMgr.release(session);
			}
		}

	}

	/**
	 * Decides what follows a completion. If ActivityTransitionUtils reports the activity complete
	 * for its performer setup, required performer count and state, the completion task runs.
	 * Otherwise, for a performer-selected transition whose action allows it, next workitems are
	 * created at once. In any other case the result is an empty list.
	 */
	private List<Workitem> postCompleteEvaluation(
			ActivityExecutorContext activityExecutorContext, ActivityAction activityAction, String user)
			throws ActivityStateNotFoundException,
			OperationOutsideTransactionNotAllowed, PersistenceException,
			GroupDoesNotExistException, IdentityServiceException,
			PerformerCouldNotBeResolvedException, ProcessModelRetrievingException {
		PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
		Workflow workflow = activityExecutorContext.getWorkflow();
		Workitem workitem = activityExecutorContext.getWorkitem();
		ActivityState activityState = workflow.getActivityState(activity
				.getId());

		List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>();

		ActivityPerformer activityPerformer = activity
				.getActivityPerformer();
		Transition transition = activity.getTransition();
		int numberOfPerformersToCompleteTask = transition
				.getNumberOfPerformersToCompleteTask();
		boolean isPerformerBasedTransition = transition instanceof PerformerSelectedTransition;
		boolean activityComplete = ActivityTransitionUtils.isActivityComplete(activityPerformer,
						numberOfPerformersToCompleteTask, activityState);

		if (activityComplete) {
			newlyCreatedWorkitems = ActivityTransitionUtils.postActivityCompleteTask(activity, workflow,
					workitem, activityState, persistSvc, activityExecutorContext,
					user, activityAction);
			
		} else if (isPerformerBasedTransition
				&& ActivityTransitionUtils.canCreateNextWorkitems(transition, activityAction)) {
			// This branch lets a performer-selected transition start following activities while
			// the activity itself is not yet complete.
			newlyCreatedWorkitems = ActivityTransitionUtils.createWorkitemsForNextActivities(activity,
					activityExecutorContext, user, activityAction);			
		}
		return newlyCreatedWorkitems;
	}
	
}
