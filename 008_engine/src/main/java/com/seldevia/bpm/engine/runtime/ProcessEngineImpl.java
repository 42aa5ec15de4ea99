/*
 * Implements the BPM engine API over a persistence service, a shared process model cache and a
 * thread-bound transaction manager. Workflows are created, started and advanced by loading their
 * stored state and checking it against the process model. Each activity's task handler then
 * creates, acquires, completes or reruns workitems. Most public methods begin a transaction only
 * when none is active and commit only what they began, so calls nest inside one caller
 * transaction. The synchronous paths run automatic workitems recursively in the caller's thread
 * and return the manual activities reached. The asynchronous mode relies on background agents that
 * the constructor starts.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityServiceException;
import com.seldevia.bpm.engine.model.PackageCharacteristics;
import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.Trigger;
import com.seldevia.bpm.engine.model.activity.AbstractActivityTaskHandler;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityAction;
import com.seldevia.bpm.engine.model.activity.ActivityPackage;
import com.seldevia.bpm.engine.model.activity.ActivityType;
import com.seldevia.bpm.engine.model.exceptions.InvalidPackageException;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkflowNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkitemNotFoundException;
import com.seldevia.bpm.engine.runtime.exceptions.BPMRuntimeException;
import com.seldevia.bpm.engine.runtime.exceptions.MandatoryPackagesMissingException;
import com.seldevia.bpm.engine.runtime.exceptions.PackageCannotBeAddedException;
import com.seldevia.bpm.engine.runtime.exceptions.PerformersNotSelectedException;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineNotInitializedException;
import com.seldevia.bpm.engine.runtime.exceptions.UserCannotAcquireWorkitemException;
import com.seldevia.bpm.engine.runtime.exceptions.WorkflowNotInRequiredStateException;
import com.seldevia.bpm.engine.runtime.exceptions.WorkitemNotAnAutomaticActivityException;
import com.seldevia.bpm.engine.runtime.exceptions.WorkitemNotInRequiredStateException;
import com.seldevia.bpm.engine.runtime.notifications.BPMEmailNotifier;
import com.seldevia.bpm.engine.runtime.pool.BPMThreadPoolExecutor;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.services.inbound.ProcessVariableCorrelation;
import com.seldevia.bpm.engine.services.workqueue.WQCompareSkills;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.ActivityState;
import com.seldevia.bpm.engine.state.ProcessAttachment;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.TriggerState;
import com.seldevia.bpm.engine.state.WorkItemRuntimeState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.WorkflowRuntimeState;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.state.exceptions.WorkflowNotCompletedException;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.TransactionalResourceNames;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;
import com.seldevia.bpm.engine.utils.DirtyObjectTracker;
import com.seldevia.bpm.engine.utils.WorkflowHistoryLogUtils;
import com.seldevia.bpm.engine.utils.WorkflowLogHistory;
import com.seldevia.bpm.engine.workqueue.SkillInfo;
import com.seldevia.bpm.engine.workqueue.WorkQueueService;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.inbound.TooManyWorkflowsFoundException;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no workflow state between calls: every method loads workflows and workitems from
 * persistence, changes them and saves them back. The only instance state is the two agent
 * references, which are set by startAllAgents and read by stopAllAgents and shutdownEngine.
 */
public class ProcessEngineImpl implements ProcessEngineApi
{
	/**
	 * Set only by startAllAgents; stays null in sync mode until startAllAgents is called.
	 */
	private TimerAgent timerAgent;

	/**
	 * Non-null only after startAllAgents has run, and shutdownEngine uses that as its sign that
	 * the thread pool should be shut down.
	 */
	private AutomaticActivityHandler autoActHndler;

	/**
	 * Read from the registry in the constructor, after the configuration has been stored there;
	 * every load, update and delete in this class goes through it.
	 */
	private PersistenceService persistSvc;

	/**
	 * Registry of listeners that addWorkflowEventListener and removeWorkflowEventListener
	 * maintain; the event methods below reach listeners through
	 * WorkflowEventListeners.getInstance().
	 */
	private WorkflowEventListeners workflowEventListeners = WorkflowEventListeners.getInstance();

	/**
	 * Shared cache that resolves a workflow's process id to its model; changes made through
	 * updateProcessModel, updateProcessParameters or clearProcessModelCache affect every caller of
	 * this engine.
	 */
	private ProcessModelCache				 processModelCache	= ProcessModelCache.getInstance();

	/**
	 * Supplies the engine configuration, the persistence service, and the docbase session manager
	 * and name used by getDocbasePersistentObject.
	 */
	private ProcessEngineRegistry processEngRegistry = ProcessEngineRegistry.getInstance();


	/**
	 * Creates the process engine and starts all background agents.
	 * 
	 * when the BPM process engine needs to be shutdown, the user needs to call
	 * shutdownEngine() method.
	 * 
	 * @param processEngineConfiguration
	 */
	public ProcessEngineImpl(ProcessEngineConfiguration processEngineConfiguration)
	{
		// Passes syncmode false, so this constructor always configures the thread pool and starts
		// both agents.
		this(processEngineConfiguration, false);
	}

	/**
	 * With syncmode true no agents are started and the pool is not configured; stopAllAgents and
	 * shutdownEngine then have neither to stop.
	 */
	public ProcessEngineImpl(ProcessEngineConfiguration processEngineConfiguration, boolean syncmode)
	{
		// first set the processEngineConfiguration in the process registry
		processEngRegistry.setProcessEngineConfiguration(processEngineConfiguration);
		// The persistence service is read only after the configuration has been stored in the
		// registry, so these two lines must stay in this order.
		persistSvc = processEngRegistry.getPersistSvc();
		// start all background agents.
		if (!syncmode)
		{
			// The pool is configured only in asynchronous mode, and shutdownEngine shuts it down
			// only when the automatic activity handler exists.
			BPMThreadPoolExecutor.configure(5, 10, 10);
			startAllAgents();
		}
	}

	/**
	 * This method should be called to shutdown the BPM engine.
	 * 
	 * @throws Exception
	 */
	@Override
	public void shutdownEngine() throws Exception
	{
		// first stop all agents
		stopAllAgents();

		// A non-null handler means startAllAgents ran, so the pool is shut down only in that case;
		// in sync mode the pool was never configured here and is left alone.
		if (autoActHndler != null)
			BPMThreadPoolExecutor.getInstance().shutdown();
		// Marks whether this method opened the transaction, which decides both the commit below
		// and the rollback in finally; every transactional method in this class follows the same
		// pattern.
		boolean newTxCreated = false;
		try
		{
			// When the caller already holds a transaction, the deletes join it and are committed
			// or rolled back with the caller's other work.
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			// delete all records from WORKFLOW, WORKITEM and TIMERSTATE table.
			Set<String> workflowIds = persistSvc.getWorkflowPersistentObjectApi().findAllKeys();
			// Every stored workflow is deleted, whichever engine instance created it; the workitem
			// and timer state tables below are emptied the same way.
			for (String workflowId : workflowIds)
			{
				persistSvc.getWorkflowPersistentObjectApi().delete(workflowId);
			}
			Set<String> workitemIds = persistSvc.getWorkitemPersistentObjectApi().findAllKeys();
			for (String workitemId : workitemIds)
			{
				persistSvc.getWorkitemPersistentObjectApi().delete(workitemId);
			}
			// Timer states are keyed by TimerKey, which carries the workflow key and the activity
			// id, rather than by a plain string.
			Set<TimerKey> timerStateKeys = persistSvc.getTimerStatePersistentObjectApi().findAllKeys();
			for (TimerKey timerKey : timerStateKeys)
			{
				persistSvc.getTimerStatePersistentObjectApi().delete(timerKey);
			}

			// clear the process cache
			clearProcessModelCache();
			// Commits only a transaction opened here; a caller's transaction stays open for the
			// caller to commit.
			if (newTxCreated)
				TransactionManager.commitTransaction();
			
		}
		finally
		{
			// When this method opened the transaction and did not commit it, the deletes are
			// rolled back here.
			handleRollbackIfReqd(newTxCreated);
		}
	}

	/**
	 * Starts all agents.
	 */
	@Override
	public void startAllAgents()
	{
		// The handler is created with the DEBUGGER engine type, which is the type the asynchronous
		// paths in this class pass to task handlers.
		autoActHndler = new AutomaticActivityHandler(ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
		autoActHndler.start();

		// Both fields are overwritten on each call, so stopAllAgents reaches only the agents from
		// the latest startAllAgents call; call it once per stop.
		timerAgent = new TimerAgent();
		Thread timerAgentThread = new Thread(timerAgent);
		// The timer agent runs on its own thread, outside the BPM thread pool.
		timerAgentThread.start();
	}

	/**
	 * Stops all agents.
	 */
	@Override
	public void stopAllAgents()
	{
		// Both fields are set only by startAllAgents; before it, or in sync mode, there is
		// nothing to stop.
		if (timerAgent != null)
			timerAgent.stopTimer();
		if (autoActHndler != null)
			autoActHndler.stopAutomaticActivityHandler();
	}

	@Override
	public void addWorkflowEventListener(WorkflowEventListener workflowLsnr)
	{
		// Listeners added here stay registered until removeWorkflowEventListener is called with
		// the same object.
		workflowEventListeners.addListener(workflowLsnr);
	}

	@Override
	public void removeWorkflowEventListener(WorkflowEventListener workflowLsnr)
	{
		workflowEventListeners.removeListener(workflowLsnr);
	}

	@Override
	public Workflow createWorkflow() throws TransactionException, ProcessModelRetrievingException,
			PersistenceException, DfException
	{
		boolean newTxCreated = false;

		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			// The no-argument workflow carries no process id or initiate activity, which is why
			// the created event below is sent with a null activity id.
			Workflow workflow = new Workflow();
			persistSvc.getWorkflowPersistentObjectApi().create(workflow);

			// The event is sent before the commit; if a listener throws, the exception leaves the
			// method and, when the transaction was opened here, the created record is rolled back.
			WorkflowEventListeners.getInstance().sendWorkflowCreatedEvent(workflow, null);
			if (newTxCreated)
				TransactionManager.commitTransaction();
			return workflow;
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
	}

	@Override
	public Workflow createWorkflow(String processId, String initiateActivityName, String workflowName, String user)
			throws TransactionException, ProcessModelRetrievingException, PersistenceException, DfException
	{
		boolean newTxCreated = false;

		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			// The model is looked up before anything is stored, so an unknown process id fails
			// before a workflow record is created.
			ProcessModel processModel = processModelCache.getProcessModel(processId);

			// Only the id of the named activity is kept on the workflow; startWorkflow later
			// rejects it unless it is an inbound or manual initiate activity.
			Activity initiateAct = processModel.getActivityByName(initiateActivityName);

			// The workflow instructions are copied from the model when the workflow is created.
			Workflow workflow = new Workflow(processId, initiateAct.getId(), workflowName, user,
					processModel.getWorkflowInstructions());
			persistSvc.getWorkflowPersistentObjectApi().create(workflow);
			// Unlike the no-argument version, the created event carries the initiate activity id.
			WorkflowEventListeners.getInstance().sendWorkflowCreatedEvent(workflow, initiateAct.getId());
			if (newTxCreated)
				TransactionManager.commitTransaction();
			return workflow;
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	@Override
	public WorkflowContext startWorkflowSynchronously(IDfSession session, String processId,
			ProcessData initialProcessData) throws Exception
	{
		// Set to true only if the engine begins a transaction below.
		boolean newTxCreated = false;

		try
		{
			// The tracker is reset in finally whether the call succeeds or fails, so each
			// synchronous run starts and ends with a clean tracker on this thread.
			DirtyObjectTracker.initialize();
			if (!TransactionManager.isTransactionActive())
			{
				// Unlike the other methods, this transaction is bound to the caller's session, and
				// the nested calls below join it instead of opening their own.
				TransactionManager.beginTransaction(session);
				newTxCreated = true;
			}
			ProcessModel processModel = processModelCache.getProcessModel(processId);
			// Only the model's manual initiate activity can start a workflow synchronously; the
			// name is resolved back to an id in createWorkflow.
			String initiateActivityName = processModel.getManualInitiateActivity().getName();

			// if the process data is not specified, then use the default process data from process
			// model.
			if (initialProcessData == null)
				initialProcessData = processModel.getDefaultProcessData();

			// The process id is passed again as the workflow name, and the user is taken from the
			// session's login info.
			WorkflowContext workflowContext = executeSync(processModel.getId(), initiateActivityName, processId, session
					.getLoginInfo().getUser(), initialProcessData);
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
			return workflowContext;
		}
		finally
		{
			DirtyObjectTracker.clear();
			handleRollbackIfReqd(newTxCreated);
		}

	}

	private WorkflowContext executeSync(String processId, String initiateActivityName, String workflowName,
			String user, ProcessData processData) throws Exception
	{
		boolean newTxCreated = false;
		// executeSync looks the model up again from the id it is given, so processModel.getId()
		// must be a key the cache accepts.
		ProcessModel processModel = processModelCache.getProcessModel(processId);

		//check if process data matches the process model.
		processModel.validateProcessData(processData);
		try
		{

			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			// The nested createWorkflow sees an active transaction and joins it, so the new record
			// is only committed with the rest of this run.
			Workflow workflow = createWorkflow(processId, initiateActivityName, workflowName, user);
			// updateProcessData loads and saves the workflow itself, once per package and again
			// for the variables and attachments, so the local object above no longer matches the
			// store.
			updateProcessData(workflow.getKey(), processData);
			// Reloading picks up the process data just written; using the object returned by
			// createWorkflow would save an empty data set over it.
			workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflow.getKey(), true);
			
			// Saves the reloaded workflow object, which already holds the stored process data.
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);

			// startWorkflow loads the workflow again from the store, which is why the update just
			// above must come first.
			List<Workitem> manualWorkitems = startWorkflow(workflow.getKey(), user,
					ProcessEngineExecutionContext.ExecutionEngineType.SYNCHRONOUS_ENGINE);

			// lookup automatic work items created in the create work flow method. This can happen
			// for AND joins.
			Set<String> automaticWorkitemIds = persistSvc.getWorkitemPersistentObjectApi().lookupAutomaticWorkitems();
			// Each automatic workitem found is run to completion in this thread, and any manual
			// workitems reached along its chain are added to the result.
			for (String autoWorkitemId : automaticWorkitemIds)
			{
				Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(autoWorkitemId, true);
				manualWorkitems.addAll(recursiveAutomaticWorkitemExecution(workflow, workitem,
						ProcessEngineExecutionContext.ExecutionEngineType.SYNCHRONOUS_ENGINE));
			}
			// A synchronous workflow must finish within this call. Otherwise the record is deleted
			// and WorkflowNotCompletedException is thrown. If this method or
			// startWorkflowSynchronously opened the transaction, the rollback in finally also
			// undoes the creation.
			if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_FINISHED)
			{
				// if workflow is not finished then dont save the status. Delete it.
				persistSvc.getWorkflowPersistentObjectApi().delete(workflow.getKey());
				throw new WorkflowNotCompletedException();
			}
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
			// The finished flag is always true here, because an unfinished workflow has already
			// thrown above.
			return new WorkflowContext(workflow.getProcessData(), getActivities(processModel, manualWorkitems),
					workflow.getCorrelationIdentifier(), true);
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	@Override
	public WorkflowContext continueWorkflowSynchronously(String correlationId, String activityId, String user,
			ProcessData processData) throws Exception
	{
		List<Workitem> manualWorkitems = new ArrayList<Workitem>();
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			// The workflow is located by its correlation id, not by its key, and later steps use
			// the key it carries.
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi()
					.loadByCorrelationId(correlationId, true);

			persistSvc.getWorkflowPersistentObjectApi().update(workflow);
			// Each package, the variables and the attachments are written through their own update
			// calls, which join this transaction.
			updateProcessData(workflow.getKey(), processData);
			// Every workitem of the given activity in this workflow is acquired by the user and
			// then completed, one after the other.
			Set<String> workitemIds = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitemIds(
					workflow.getKey(), activityId);
			for (String workitemId : workitemIds)
			{
				// acquireWorkItem requires a dormant workitem and passes the work queue skill
				// check, so an already acquired workitem makes the whole call fail and roll back.
				acquireWorkItem(workitemId, user);
				List<Workitem> newlyCreatedWorkItems = completeWorkItem(workitemId, user);

				for (Workitem newWorkitem : newlyCreatedWorkItems)
				{
					// Only manual steps are collected from the completion result; automatic
					// workitems are picked up by the lookup below.
					if (newWorkitem.getWorkItemActivityType() == ActivityType.MANUAL_STEP)
					{
						manualWorkitems.add(newWorkitem);
					}
				}
			}
			// lookup automatic work items created in the create work flow method. This can happen
			// for AND join activities such as boolean And selectors.
			Set<String> automaticWorkitemIds = persistSvc.getWorkitemPersistentObjectApi().lookupAutomaticWorkitems();
			for (String autoWorkitemId : automaticWorkitemIds)
			{
				Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(autoWorkitemId, true);
				manualWorkitems.addAll(recursiveAutomaticWorkitemExecution(workflow, workitem,
						ProcessEngineExecutionContext.ExecutionEngineType.SYNCHRONOUS_ENGINE));
			}

			// The commit happens before the context is built, so a failure while building it no
			// longer undoes the completed work.
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
			boolean workflowFinished = false;
			// The finished flag and the returned process data are read from the workflow object
			// loaded by correlation id at the start of this call.
			if (workflow.getRuntimeState() == WorkflowRuntimeState.WF_STATE_FINISHED)
			{
				workflowFinished = true;
			}
			
			ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
			return new WorkflowContext(workflow.getProcessData(), getActivities(processModel, manualWorkitems),
					workflow.getCorrelationIdentifier(), workflowFinished);
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	/**
	 * Maps each workitem to its activity id and name in list order. Duplicates are kept: two
	 * workitems on one activity give two entries, and an empty list gives an empty result.
	 */
	private List<ActivityContext> getActivities(ProcessModel processModel, List<Workitem> workitems) {
		List<ActivityContext> activities = new ArrayList<ActivityContext>();
		for (Workitem workitem : workitems) {
			String activityName = processModel.getActivity(workitem.getActivityId()).getName();
			ActivityContext activtiyContext = new ActivityContext(workitem.getActivityId(), activityName);
			activities.add(activtiyContext);
		}
		return activities;
	}
	
	/**
	 * Runs one automatic workitem and then, depth first, every automatic workitem it creates. It
	 * returns the manual steps reached, in the order they were found.
	 */
	private List<Workitem> recursiveAutomaticWorkitemExecution(Workflow workflow, Workitem workitem ,ProcessEngineExecutionContext.ExecutionEngineType engineExecType) throws Exception
	{
		//Added check for activity execution limit. This is to ensure that
		// we dont go into an infinite rule transition loop
		if (processEngRegistry.getProcessEngineConfiguration().getActsExecLimit() > 0
				&& workflow.getNoOfActsExecuted() > processEngRegistry.getProcessEngineConfiguration()
						.getActsExecLimit())
		{
			throw new Exception("Activities executed exceeded maxium limit: "
					+ processEngRegistry.getProcessEngineConfiguration().getActsExecLimit()
					+ ". The workflow may be running in a loop");
		}
		List<Workitem> manualActivities = new ArrayList<Workitem>();
		// A new handler is bound to this workitem's key for each step of the recursion.
		AutomaticWorkitemHandler automaticWorkitemHandler = new AutomaticWorkitemHandler(workitem.getKey(),engineExecType);

		Activity activity = getActivity(workflow.getProcessId(), workitem.getActivityId());
		List<Workitem> newlyCreatedWorkitem ;
		try
		{
			newlyCreatedWorkitem = automaticWorkitemHandler.execute(activity, workflow, workitem);
		} catch (Throwable t) {
			String pdLog = WorkflowHistoryLogUtils.logNewActivity(activity.getName(), workflow.getProcessData(), new WorkflowLogHistory());
			throw new Exception("Activity '" + activity.getName()
					+"' could not complete in the synchronous child process:" + t.getMessage() + "\n" + pdLog, t);
		}
		// The count rises only after the activity succeeds, and it is kept on the shared workflow
		// object across the whole recursion.
		workflow.incActsExecuted();

		// Nested levels always run with SYNCHRONOUS_ENGINE whatever type the caller passed;
		// workitems that are neither automatic nor manual steps are neither run nor returned.
		for (Workitem newWorkitem : newlyCreatedWorkitem)
		{
			if (newWorkitem.getWorkItemActivityType() == ActivityType.AUTOMATIC)
			{
				manualActivities.addAll(recursiveAutomaticWorkitemExecution(workflow,
						newWorkitem, ProcessEngineExecutionContext.ExecutionEngineType.SYNCHRONOUS_ENGINE));
			} 
			else if (newWorkitem.getWorkItemActivityType() == ActivityType.MANUAL_STEP)
			{
				manualActivities.add(newWorkitem);
			}
		}

		return manualActivities;
	}
	
	/**
	 * Starts the work flow.
	 * 
	 * @throws GroupDoesNotExistException
	 */
	@Override
	public List<Workitem> startWorkflow(String workflowId, String user,ProcessEngineExecutionContext.ExecutionEngineType execEngineType) throws TransactionException,
			PersistenceException, WorkflowNotInRequiredStateException, InvalidPackageException,
			InvalidProcessVariableException, MandatoryPackagesMissingException,
			ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException
	{
		boolean newTxCreated = false;

		try
		{
			// start a transaction.
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			// first retrieve the workflow from persistence
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, true);
			ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
			// the workflow should be in Dormant state
			if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_DORMANT)
				throw new WorkflowNotInRequiredStateException(workflow.getKey(),
						WorkflowRuntimeState.WF_STATE_DORMANT.toString(), workflow.getRuntimeState().toString());

			// validate the process data with workflow process model
			ProcessData processData = workflow.getProcessData();
			// The stored process data is checked against the model before any timer or workitem is
			// created.
			processModel.validateProcessData(processData);

			// create the pre timer records in persistence for all the activities
			List<TimerState> preTimerStates = processModel.createPreTimerStateObjects(workflow.getKey());
			// Pre timer records are created for the workflow in one call, before the workflow is
			// marked running.
			persistSvc.getTimerStatePersistentObjectApi().createTimerStates(preTimerStates);
			// add the activity states for all the activities that have timers.
			for (TimerState timer : preTimerStates)
			{
				String activityId = timer.getKey().getActivityId();
				Activity activity = processModel.getActivity(activityId);
				// Activity states are created here only for activities that have pre timers; other
				// activities get theirs when a transition first reaches them.
				workflow.addActivityState(activityId, activity.getName(),activity.isRepeatableInvoke());
			}
			// set the state of the workflow to running.
			workflow.setRuntimeState(WorkflowRuntimeState.WF_STATE_RUNNING);
			//get the init activity from the workflow. this is the activity that is used to initialize
			//the ativity that executes from the top of the workflow.
			String initiateActivityId = workflow.getInitiateActivityId();
			// The activity is looked up by the id stored on the workflow at creation time, not by
			// name.
			Activity initiateActivity = processModel.getActivity(initiateActivityId);
			// only inbound or manual initiate activities can be used as the top most initiate state.
			// So lets validate it first
			if (initiateActivity.getActivityType() != ActivityType.INBOUND_INITIATE &&
					initiateActivity.getActivityType() != ActivityType.MANUAL_INITIATE)
			{
				throw new BPMRuntimeException("Activity " + workflow.getInitiateActivityId()
						+ " is not an initiate activity");
			}
			// check if all the mandatory packages are available
			initiateActivity.checkIfMandatoryPackagesAvailable(workflow);
			// compute the next activities to process from the current initiate activity.
			Transition transition = initiateActivity.getTransition();
			// The initiate transition is evaluated with a null argument, and each activity it
			// returns gets an activity state and possibly workitems.
			List<Activity> nextActivities = transition.computeTransitions(null);
			// create the workitems for the next activities
			List<Workitem> newlyCreatedWorkitems = createWorkitemsForNextActivities(workflow, nextActivities, user, execEngineType);
			// When no trigger holds yet, the workflow goes back to dormant and no started event is
			// sent, but the pre timer records and activity states created above are still saved.
			if (newlyCreatedWorkitems.isEmpty())
			{
				//if newly created workitems is empty then dont start
				//the workflow. Change the workflow status to dormant back.
				workflow.setRuntimeState(WorkflowRuntimeState.WF_STATE_DORMANT);
			}
			else
			{
				//else if work items present, send the workflow started event.
				WorkflowEventListeners.getInstance().sendWorkflowStartedEvent(workflow, initiateActivityId);
			}

			// The single save at the end stores the new runtime state and activity states together
			// with the changes the task handlers made.
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
			if (newTxCreated)
				TransactionManager.commitTransaction();
			return newlyCreatedWorkitems;
		}
		finally
		{
			//always rollback if new tx created.
			handleRollbackIfReqd(newTxCreated);
		}
	}

	/**
	 * Create workflow, set its process data and start it.
	 * 
	 * @param processId
	 * @param initiateActivityName
	 * @param workflowName
	 * @param creator
	 * @param processData
	 * @return
	 * @throws TransactionException
	 * @throws DfException
	 * @throws InvalidProcessVariableException
	 * @throws PersistenceException
	 * @throws ActivityStateNotFoundException
	 * @throws MandatoryPackagesMissingException
	 * @throws GroupDoesNotExistException
	 * @throws WorkflowNotInRequiredStateException
	 */
	@Override
	public Workflow startWorkflow(String processId, String initiateActivityName, String workflowName, String creator,
			ProcessData processData) throws TransactionException, DfException, InvalidProcessVariableException,
			PersistenceException, ActivityStateNotFoundException, MandatoryPackagesMissingException,
			GroupDoesNotExistException, PerformerCouldNotBeResolvedException, WorkflowNotInRequiredStateException
	{

		//validate process data with process model.
		ProcessModel processModel = processModelCache.getProcessModel(processId);
		// Validation happens before the transaction, so invalid data fails before any record
		// exists.
		processModel.validateProcessData(processData);

		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workflow workflow = createWorkflow(processId, initiateActivityName, workflowName, creator);
			// The data is set on the returned object and saved at once, because startWorkflow
			// reloads the workflow and validates the stored data.
			workflow.setProcessData(processData);
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
			// Runs with the DEBUGGER type, and the returned workitem list is discarded.
			startWorkflow(workflow.getKey(), creator,ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
			// The object returned was saved before startWorkflow ran on a reloaded copy, so its
			// runtime state does not show the start.
			return workflow;
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	@Override
	public void terminateWorkflow(String workflowId, String userName) throws TransactionException,
			PersistenceException
	{

		boolean newTxCreated = false;

		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}

			// The workflow is loaded before deletion so that the terminated event can still carry
			// its data.
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, true);
			persistSvc.getWorkflowPersistentObjectApi().delete(workflowId);
			// All timer states for this workflow are deleted together with the workflow record.
			persistSvc.getTimerStatePersistentObjectApi().deleteAllTimersForWorkflow(workflowId);

			// Invoke workflow terminated event. If the tx is rolled back,
			// the delete will be automatically rolled back.
			workflow.setRuntimeState(WorkflowRuntimeState.WF_STATE_TERMINATED);
			WorkflowEventListeners.getInstance().sendWorkflowTerminatedEvent(workflow);
			if (newTxCreated)
				TransactionManager.commitTransaction();
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
	}

	/**
	 * Return the workflow corresponding to given workflow id.
	 */
	@Override
	public Workflow getWorkflow(String workflowID) throws PersistenceException
	{
		// A read with no transaction handling of its own.
		return persistSvc.getWorkflowPersistentObjectApi().load(workflowID, false);
	}

	@Override
	public Workflow getWorkflowByCorrelationId(String correlationId) throws PersistenceException
	{
		return persistSvc.getWorkflowPersistentObjectApi().loadByCorrelationId(correlationId, false);
	}

	@Override
	public Workflow getWorkflowByContentCorrelation(String processId,
			Map<ProcessVariableCorrelation, Object> correlationValueMap) throws PersistenceException,
			InvalidProcessVariableException, ProcessVariableDoesNotExistException
	{

		List<Workflow> workflows = persistSvc.getWorkflowPersistentObjectApi().loadByContentCorrelation(processId,
				correlationValueMap, false);
		// Exactly one matching workflow is required. No match throws WorkflowNotFoundException,
		// and three matches throw TooManyWorkflowsFoundException carrying all three keys.
		if (workflows.isEmpty())
		{
			throw new WorkflowNotFoundException("Workflow not found for ProcessId " + processId
					+ " with matching correlation");
		}
		else if (workflows.size() > 1)
		{
			String[] workflowIds = new String[workflows.size()];
			int i = 0;
			for (Workflow workflow : workflows)
			{
				workflowIds[i] = workflow.getKey();
				i++;
			}
			throw new TooManyWorkflowsFoundException("Too many workflows matching correlation ", workflowIds);
		}
		return workflows.get(0);
	}

	/**
	 * Acquires the workitem for the given user. The workitem must be dormant and the user must
	 * match the skills required by the work queue, if any.
	 * 
	 * @param workItemId
	 * @param user
	 * @throws PersistenceException
	 * @throws TransactionException
	 * @throws WorkitemNotInRequiredStateException
	 */
	@Override
	public void acquireWorkItem(String workItemId, String user) throws TransactionException, PersistenceException,
			WorkitemNotInRequiredStateException,UserCannotAcquireWorkitemException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workItemId, false);
			// The process id is looked up through the workitem, since the workitem loaded above
			// holds only the workflow and activity ids.
			String processId = persistSvc.getWorkitemPersistentObjectApi().lookupProcessIdForWorkitem(workItemId);
			ProcessModel processModel = processModelCache.getProcessModel(processId);
			String activityId = workitem.getActivityId();
			Activity currentActivity = processModel.getActivity(activityId);
			// The skill check runs before the state check, so a skill mismatch is reported even
			// for a workitem that is not dormant.
			checkIfUserCanAcquireWorkitem(currentActivity,workitem,user);
			if (workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_DORMANT)
			{
				throw new WorkitemNotInRequiredStateException(workitem.getKey(),
						WorkItemRuntimeState.WI_STATE_DORMANT.toString(), workitem.getRuntimeState().toString());

			}
			// The handler performs the acquisition; this method itself does not save the workitem.
			AbstractActivityTaskHandler taskHandler = currentActivity.getActivityTaskHandler();
			// The task handler for the current activity is invoked. The task handler knows the action
			// to be performed depending on type of activity.
			taskHandler.acquireWorkitem(workitem, user);
			if (newTxCreated)
				TransactionManager.commitTransaction();
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
	}

	/**
	 * Delegates the task corresponding to the work item id to the new user. The state of the work
	 * item must be Dormant or Acquired.
	 * 
	 * @param workitemId
	 * @param delegatee
	 * @param user
	 * @throws PersistenceException
	 * @throws TransactionException
	 */
	@Override
	public void delegateTask(String workitemId, String delegatee, String user) throws TransactionException,
			PersistenceException, WorkitemNotInRequiredStateException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
			//The work item must be in dormant or acquired state so that delegation is possible. Exception is thrown
			//otherwise
			if (workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_DORMANT
					&& workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_ACQUIRED)
			{
				// The message lists both allowed states, separated by a comma.
				String expectedState = WorkItemRuntimeState.WI_STATE_DORMANT.toString() + ","
						+ WorkItemRuntimeState.WI_STATE_ACQUIRED;
				throw new WorkitemNotInRequiredStateException(workitem.getKey(), expectedState, workitem
						.getRuntimeState().toString());

			}
			//Automatic activity cannot be delegated to someone else.
			if (workitem.getWorkItemActivityType() == ActivityType.AUTOMATIC)
			{
				throw new BPMRuntimeException("Workitem "+workitem.getKey()+" is automatic activity. Hence cannot be delegated");
			}
			// The delegatee becomes the performer and the state returns to dormant, so an acquired
			// workitem must be acquired again, this time by the delegatee.
			workitem.setPerformerName(delegatee);
			workitem.setState(WorkItemRuntimeState.WI_STATE_DORMANT);

			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), false);
			String activityId = workitem.getActivityId();
			Activity activity = processModelCache.getProcessModel(workflow.getProcessId()).getActivity(activityId) ;

			// The process id is looked up separately for the delegated event, even though the
			// workflow loaded above also carries one.
			String processId = persistSvc.getWorkitemPersistentObjectApi().lookupProcessIdForWorkitem(workitemId);
			WorkflowEventListeners.getInstance().sendWorkitemDelegatedEvent(processId, workitem);

			// notify the delegatee
			List<String> recepientList = new ArrayList<String>();
			recepientList.add(delegatee);
			// The notifier is built with the delegatee as its only recipient and the workflow
			// supervisor's name, and no reference to it is kept.
			new BPMEmailNotifier(activity,NotificationEventTypes.TASK_DELEGATED, workflow,workitem,workflow.getSupervisorName(),recepientList);

			
			// The workitem is saved after the event and the notification, so a failed save rolls
			// back the stored change but not what listeners were already told.
			persistSvc.getWorkitemPersistentObjectApi().update(workitem);
			if (newTxCreated)
				TransactionManager.commitTransaction();
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
	}

	/**
	 * Reruns the task corresponding to the given work item, The workitem must be in paused state
	 * and must be auromatic.
	 * 
	 * @param workitemId
	 * @param user
	 * @throws PersistenceException
	 * @throws TransactionException
	 */
	@Override
	public void rerunTask(String workitemId, String user) throws TransactionException, PersistenceException,
			WorkitemNotInRequiredStateException, WorkitemNotAnAutomaticActivityException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
			//Workitem must be in paused state.
			if (workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_PAUSED)
			{
				throw new WorkitemNotInRequiredStateException(workitem.getKey(),
						WorkItemRuntimeState.WI_STATE_PAUSED.toString(), workitem.getRuntimeState().toString());
			}
			// The state check comes first, so a paused manual workitem is reported as not
			// automatic, and a workitem in any other state as being in the wrong state.
			if (workitem.getWorkItemActivityType() != ActivityType.AUTOMATIC)
			{
				throw new WorkitemNotAnAutomaticActivityException(workitemId);
			}
			String processId = persistSvc.getWorkitemPersistentObjectApi().lookupProcessIdForWorkitem(workitemId);
			ProcessModel processModel = processModelCache.getProcessModel(processId);
			String activityId = workitem.getActivityId();
			Activity currentActivity = processModel.getActivity(activityId);
			
			AbstractActivityTaskHandler taskHandler = currentActivity.getActivityTaskHandler();

			// The handler reruns the task on the loaded object, and the update below saves
			// whatever state it leaves.
			taskHandler.rerunTask(workitem, user);
			persistSvc.getWorkitemPersistentObjectApi().update(workitem);
			
			if (newTxCreated)
				TransactionManager.commitTransaction();
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
	}

	/**
	 * Force completes the workitem. If the workitem is not aquired, then it also aquires it
	 * automatically.
	 * 
	 * @param workItemId
	 * @param user
	 * @throws PersistenceException
	 * @throws TransactionException
	 * @throws WorkflowNotInRequiredStateException
	 * @throws MandatoryPackagesMissingException
	 * @throws PerformersNotSelectedException
	 * @throws WorkitemNotInRequiredStateException
	 * @throws GroupDoesNotExistException
	 * @throws ActivityStateNotFoundException
	 */
	@Override
	public void forceCompleteWorkItem(String workItemId, String user) throws TransactionException,
			PersistenceException, WorkflowNotInRequiredStateException, MandatoryPackagesMissingException,
			PerformersNotSelectedException, WorkitemNotInRequiredStateException, ActivityStateNotFoundException,
			GroupDoesNotExistException, PerformerCouldNotBeResolvedException
	{

		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workItemId, false);
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), false);
			// the performer name is used as the name of the user who completes the task.
			String taskPerformer = workitem.getPerformerName();
			// workitem can be force completed only if the workflow is in running status
			if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_RUNNING)
			{
				throw new WorkflowNotInRequiredStateException(workflow.getKey(),
						WorkflowRuntimeState.WF_STATE_RUNNING.toString(), workflow.getRuntimeState().toString());
			}

			// Any state other than acquired is forced to acquired directly, without
			// acquireWorkItem's skill check and without calling the task handler.
			if (workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_ACQUIRED)
			{
				// if the work item state is anything except acquired, then first acquire the
				// workitem
				workitem.setState(WorkItemRuntimeState.WI_STATE_ACQUIRED);
				persistSvc.getWorkitemPersistentObjectApi().update(workitem);
			}
			// after acquiring the workitem, we can now complete it
			completeWorkItem(workItemId, taskPerformer);
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	/**
	 * Completes the work item.
	 * 
	 * @param workItemId
	 * @param user
	 * @return the newly created work items
	 * @throws ActivityStateNotFoundException
	 * @throws MandatoryPackagesMissingException
	 * @throws GroupDoesNotExistException
	 * @throws PersistenceException
	 * @throws TransactionException
	 * @throws PerformerCouldNotBeResolvedException
	 * @throws PerformersNotSelectedException
	 * @throws WorkflowNotInRequiredStateException
	 * @throws WorkitemNotInRequiredStateException
	 */
	@Override
	public List<Workitem> completeWorkItem(String workItemId, String user) throws ActivityStateNotFoundException,
			MandatoryPackagesMissingException, GroupDoesNotExistException, PersistenceException, TransactionException,
			PerformerCouldNotBeResolvedException, PerformersNotSelectedException, WorkflowNotInRequiredStateException, WorkitemNotInRequiredStateException
	{

		// Follows the forward path of the activity's transition.
		return completeWorkItem(workItemId, user ,ActivityAction.FORWARD_WORKITEM);
	}

	@Override
	public void completeWorkItemAndFollowRejectPath(String workItemId, String user) throws TransactionException,
			PersistenceException, MandatoryPackagesMissingException, WorkitemNotInRequiredStateException, PerformersNotSelectedException,
			ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException, WorkflowNotInRequiredStateException
	{

		// Same checks as completeWorkItem but follows the reject path, and the newly created
		// workitems are not returned.
		completeWorkItem(workItemId, user, ActivityAction.REJECT_WORKITEM);

	}

	/**
	 * Returns the work item corresponding to the work item id.
	 * 
	 * @param workitemId
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public Workitem getWorkitem(String workitemId) throws PersistenceException
	{
		return persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
	}

	/**
	 * Retrieves the process data for the activity.
	 * 
	 * @param workitemId
	 * @return
	 * @throws PersistenceException
	 */

	@Override
	public ProcessData getActivityProcessData(String workitemId) throws PersistenceException
	{
		
		// Builds a view of the workflow's data for one activity without saving anything. Only
		// packages the activity marks visible are included, while every process variable is
		// included.
		Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
		String activityId = workitem.getActivityId();
		String workflowId = workitem.getWorkflowId();
		Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, false);
		String processID = workflow.getProcessId();
		ProcessModel processModel =processModelCache.getProcessModel(processID);
		Activity activity = processModel.getActivity(activityId);
		List<ActivityPackage> activityPackageModelList = activity.getActivityPackageList();
		ProcessData processData = workflow.getProcessData();
		
		List<ProcessPackage> visiblePackages = new ArrayList<ProcessPackage>();
		List<ProcessVariable> visibleVariables = new ArrayList<ProcessVariable>();
		
		
		// An activity without a package list contributes no packages, while variables and
		// attachments are still returned.
		if (activityPackageModelList != null && !activityPackageModelList.isEmpty())
		{
			for(ActivityPackage activityPackageModel : activityPackageModelList)
			{
				PackageCharacteristics pkgChars=activityPackageModel.getActPkgCharacteristic();
				String packageName=activityPackageModel.getPackageType().getName();
				if (pkgChars.isPackageVisible())
				{
				
						// The package objects come from the loaded workflow's data, so changes
						// made to them here are never stored.
						ProcessPackage pkg = processData.getPackage(packageName);

						visiblePackages.add(pkg);
						
						String packVer = pkgChars.getPackageVersion();
						// For any version setting other than CurrentVersion, the first component
						// id is read and passed back to setComponentId. A DfException is printed
						// and the package is still returned.
						if (!packVer.equals("CurrentVersion"))
						{
							// For now it is hardcoded for the first component document id.
							
							IDfId currentDocId;
							try
							{
								currentDocId = pkg.getComponentId(0);
							
							IDfId versionedDocId = currentDocId;
							pkg.setComponentId(versionedDocId);
							}
							catch (DfException e)
							{
								e.printStackTrace();
							}
						}
				}
			}
		}
		
		//visible process variables
		
		Collection<ProcessVariable> clonedProcessVariables = processData.getAllVariables();
		// No visibility filter applies to variables; each one is copied into the new list.
		for(ProcessVariable pv : clonedProcessVariables)
		{
				visibleVariables.add(pv);
		}
		ProcessData newWrappedProcessData = new ProcessData(visiblePackages,visibleVariables);
		// The attachment list is passed straight from the workflow's data to the new view.
		newWrappedProcessData.setProcessAttachments(processData.getProcessAttachments());
		return newWrappedProcessData;
	}

	@Override
	public IDfPersistentObject getDocbasePersistentObject(IDfId objectId) throws DfException {
		IDfSession session = null;
		// Inside a transaction, the object is fetched through the transaction's docbase session,
		// so the read uses the same session as the transaction's other work.
		if (TransactionManager.isTransactionActive()) {
			//in case a transaction is active, then need to first get session from transaction.
			TransactionalResource<IDfSession> docbaseResource = TransactionManager.getCurrentTransaction()
					.getTransactionalResource(TransactionalResourceNames.DOCBASE_SESSION_RESOURCE);
			session = docbaseResource.getResource();
		} else {
			//if tx active not present then get a session from the session manager
			IDfSessionManager sessMgr = processEngRegistry.getDocbaseSessionManager();
			String docbaseName = processEngRegistry.getDocbaseName();
			// Outside a transaction, a session for the configured docbase comes from the
			// registry's session manager, and this method does not release it.
			session = sessMgr.getSession(docbaseName);
		}
		return session.getObject(objectId);
	}

	@Override
	public void updateProcessVariables(String workflowId, Collection<ProcessVariable> variables)
			throws TransactionException, PersistenceException, InvalidProcessVariableException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId,false);
			ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
			ProcessDataModel processDataModel = processModel.getProcessDataModel();
			// Each variable is checked against the data model before it is set. One invalid
			// variable throws before the save, so none of the variables in the call are stored.
			for (ProcessVariable variable : variables)
			{
				processDataModel.checkIfProcessVariableValid(variable);
				workflow.getProcessData().setProcessVariable(variable);
			}
			// The save happens once, after all variables are set.
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}

		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
	}

	@Override
	public void updateProcessData(String workflowId, ProcessPackage processPkg) throws TransactionException,
			PersistenceException, DfException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, false);
			ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
			// The package must be declared in the model's data model; it then replaces any package
			// stored under the same name.
			processModel.getProcessDataModel().checkIfPackageValid(processPkg);
			workflow.getProcessData().setPackage(processPkg.getPackageName(), processPkg);
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);

			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	@Override
	public void updateProcessData(String workflowId, ProcessData processData) throws DfException, PersistenceException,
			TransactionException, InvalidProcessVariableException
	{

		// Not transactional itself: each package, the variables and each attachment are saved by
		// separate calls. Without a caller transaction, a failure partway leaves the earlier parts
		// saved.
		Collection<ProcessPackage> packages = processData.getAllPackages();
		for (ProcessPackage pkg : packages)
		{
			updateProcessData(workflowId, pkg);
		}
		Collection<ProcessVariable> variables = processData.getAllVariables();
		updateProcessVariables(workflowId, variables);
		//now set process attachments
		List<ProcessAttachment> attachments = processData.getProcessAttachments();
		// Attachments are written by position from zero, so the first one replaces index 0, the
		// second index 1, and so on.
		int index = 0;
		for (ProcessAttachment attachment : attachments)
		{
			setProcessAttachment(workflowId, attachment, index);
			index++;
		}

	}

	@Override
	public void addProcessAttachments(String workflowId, List<ProcessAttachment> attachments)
			throws TransactionException, PersistenceException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, false);
			// Attachments are appended in list order, and an empty list still saves the workflow
			// unchanged.
			for (ProcessAttachment attachment : attachments)
			{
				workflow.getProcessData().addProcessAttachment(attachment);
			}
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);

			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
	}

	@Override
	public void setProcessAttachment(String workflowId, ProcessAttachment attachment, int index)
			throws TransactionException, PersistenceException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, false);
			// Replaces the attachment at the given index; the index rules are those of the process
			// data's setProcessAttachment.
			workflow.getProcessData().setProcessAttachment(index, attachment);
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	@Override
	public void addPackageToWorkflow(String workflowId, ProcessPackage pkg, String userName)
			throws TransactionException, PersistenceException, WorkflowNotInRequiredStateException,
			PackageCannotBeAddedException, DfException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}

			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, true);

			// Packages can be added this way only before the workflow runs.
			if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_DORMANT)
			{
				throw new WorkflowNotInRequiredStateException(workflowId, WorkflowRuntimeState.WF_STATE_DORMANT
						.toString(), workflow.getRuntimeState().toString());
			}

			// Adding is refused once the workflow reports workitems that are not dormant.
			if (workflow.areNonDormantWorkitemsPresent())
			{
				throw new PackageCannotBeAddedException(
						"Workflow already has workitems created. Packages cannot be added to workflow");
			}

			// check if the package declaration exists in the process model and the data type matches.
			String processId = workflow.getProcessId();
			ProcessModel processModel = processModelCache.getProcessModel(processId);
			// The returned type is ignored; the call serves only to check that the package is
			// declared with a matching type.
			processModel.getProcessDataModel().getPackageType(pkg.getPackageName(), pkg.getPackageType());

			//Add Package
			ProcessData processData = workflow.getProcessData();
			processData.setPackage(pkg.getPackageName(), pkg);

			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
			// The package is committed before the start is tried, so when this method opened the
			// transaction, a failed start leaves the package saved and the workflow dormant.
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
			try
			{
				// With the transaction committed above, startWorkflow opens its own; inside a
				// caller's transaction it joins that one instead.
				startWorkflow(workflowId, userName,ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
			}
			catch (Exception e)
			{
				// failures while starting the workflow are ignored
			}
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	@Override
	public void addPackageToWorkitem(String workitemId, ProcessPackage newPackage, String userName)
			throws TransactionException, WorkflowNotInRequiredStateException, PackageCannotBeAddedException, DfException,LockTimeOutException,ObjectNotFoundException, WorkitemNotFoundException
	{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			
	
			Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), true);

			// Packages can be added to a workitem only while its workflow is running.
			if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_RUNNING)
			{
				throw new WorkflowNotInRequiredStateException(workflow.getKey(), WorkflowRuntimeState.WF_STATE_RUNNING
						.toString(), workflow.getRuntimeState().toString());
			}
			if (!workflow.areNonDormantWorkitemsPresent())
			{
				throw new PackageCannotBeAddedException(
						"Workflow has no workitems created. Therefore Packages cannot be added to workitem "+workitemId);
			}
			
			ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
			// check if workflow scope package declaration exists in Process Model and the data type matches.
			processModel.getProcessDataModel().getPackageType(newPackage.getPackageName(), newPackage.getPackageType());
			
			//check if the package is defined at the given activity
			Activity activity = processModel.getActivity(workitem.getActivityId());
			// The package must be declared on the workitem's activity as well as in the workflow's
			// data model.
			ActivityPackage activityPackage = activity.getActivityPackage(newPackage.getPackageName());
			if(activityPackage == null)
			{
				throw new PackageCannotBeAddedException("Package "+newPackage.getPackageName() + " is not visible at this activity "+activity.getName());
			}
			
			//get workflow scope package object
			ProcessData processData = workflow.getProcessData();

			ProcessPackage existingPkg = processData.getPackage(newPackage.getPackageName());
			// Only the first component of the stored package is checked: a non-null id means the
			// package is already filled and must be emptied first.
			IDfId currentDocId = existingPkg.getComponentId(0);
			
			if(!currentDocId.isNull())
			{
				throw new PackageCannotBeAddedException("Package "+newPackage.getPackageName()+" is not empty at this activity "+activity.getName()+". It first need to be removed before it can be added");
			}
			
			//only 1st primary document from new package will be selected
			existingPkg.setComponentId(newPackage.getComponentId(0));
			
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}

	}

	
	@Override
	public String sendEventToWorkflow(Workflow workflow, String queueName, int priority, String event,
			boolean sendMail, String message, Date dueDate, String sessionAliasSet,
			String caller) throws TransactionException, PersistenceException,
			ActivityStateNotFoundException, GroupDoesNotExistException,
			PerformerCouldNotBeResolvedException
	{
		boolean newTxCreated = false;
		ProcessEngineRegistry processReg = processEngRegistry;
		ProcessEngineConfiguration processEngConfig = processReg.getProcessEngineConfiguration(); 
		IDfSession session = null;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}

			Workitem workitem = null;
			String supervisorName = workflow.getSupervisorName();
			// The queue name serves as the notification recipient and as the user passed to
			// workflowQueue; when it is null, the supervisor's name is used instead.
			String user = queueName;
			// An empty caller falls back to the docbase install owner from the configuration.
			if(StringUtils.isEmpty(caller))
				caller = processEngConfig.getDocbaseInstallOwner();
			// the priority argument carries the activity sequence number
			int activitySeqNo = priority;
			
			ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
			
			Activity activity = null;
			try
			{	
				// The activity is found through the activity state with this sequence number. If
				// that is missing, it is found through the workitems; if both fail, the activity
				// stays null.
				ActivityState activityState = workflow.getActivityState(activitySeqNo);
				activity = processModel.getActivity(activityState.getActivityId());
			}
			catch(ActivityStateNotFoundException asNF)
			{
				// fall back to looking up the activity id from the workitems.
				try{
					String activityId = persistSvc.getWorkitemPersistentObjectApi().lookupActivityIdForWorkitem(workflow.getKey(), activitySeqNo);
					activity = processModel.getActivity(activityId);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// -1 means the event is not a timer expiry; workflowQueue then sends the event to the
			// workflow instead of setting a flag.
			int flag = -1;
			if (activity != null)
			{
				Timer timer = null;
				NotificationEventTypes eventType = null;
				//check if event is pre timer or post timer
				if(event.equals("Pre Timer Expires"))
				{
					priority = 10;
					//signifies the type of timer to the DP UI / worker.
					flag = 4;
					// Only the first pre timer of the activity is used; an empty list leaves the
					// timer null and no mail is sent.
					for (Timer timer2: activity.getPreTimerList())
					{
						timer = timer2;
						break;
					}
					eventType = NotificationEventTypes.PRE_TIMER_EXPIRED;
				}
				else if(event.equals("Post Timer Expires"))
				{
					priority = 10;
					//signifies the type of timer to the DP UI / worker.
					flag = 8;
					// Only the first post timer is used, exactly as for pre timers.
					for (Timer timer2: activity.getPostTimerList())
					{
						timer = timer2;
						break;
					}						
					eventType = NotificationEventTypes.POST_TIMER_EXPIRED;
				}
				// With no timer, no template is looked up and the notification below is skipped.
				ServiceDefinition emailTemplateId = timer != null ? timer.getEmailTemplate() : null;
				
				//if a send queue name is not specified.
				if (user == null)
					user = supervisorName;
				//send the notification when a timer is present.

				List<String> recepientList = new ArrayList<String>();
				recepientList.add(user);
				// The notifier receives a null workitem, because this method never loads one.
				if (timer != null)
					new BPMEmailNotifier(activity,emailTemplateId,eventType,workflow,workitem,caller,recepientList,message);

			}

			// Commits only a transaction that it opened itself.
			workflowQueue(workflow, event, sessionAliasSet, flag, activitySeqNo, user);
			// Commits only when this method opened the transaction.
			if (newTxCreated)
				TransactionManager.commitTransaction();
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
		// The result is always null, whatever path was taken.
		return null;

	}

	
	@Override
	public void sendEventToWorkflow(String workflowId,String event, String user) throws TransactionException,PersistenceException, ActivityStateNotFoundException, GroupDoesNotExistException, IdentityServiceException, PerformerCouldNotBeResolvedException{
		boolean newTxCreated = false;
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workflowId, true);

			// sendEvent saves the workflow, so nothing more needs saving here.
			sendEvent(workflow, event, user);

			if (newTxCreated)
			{
				TransactionManager.commitTransaction();
			}
		}
		finally
		{
			//always rollback if new tx created.
			handleRollbackIfReqd(newTxCreated);
		}
	}
	
	@Override
	public ProcessModel getProcessModel(String processId) throws ProcessEngineNotInitializedException,
			ProcessModelRetrievingException
	{
		return processModelCache.getProcessModel(processId);
	}

	@Override
	public void updateProcessModel(ProcessModel processModel)
	{
		// Adds the model to the shared cache, where later lookups by its process id use it.
		processModelCache.addProcessModel(processModel);
	}

	@Override
	public void updateProcessParameters(String processID, ProcessParameters processParams)
	{
	    // The parameters are set on the cached model object, so every later lookup of this process
	    // id sees them; nothing is persisted.
	    ProcessModel processModel = processModelCache.getProcessModel(processID);
	    processModel.setProcessParameters(processParams);
	}
	
	@Override
	public void clearProcessModelCache() throws ProcessEngineNotInitializedException
	{
		processModelCache.clearCache();
	}

	@Override
	public void beginTransaction() throws TransactionException
	{
		// Lets a caller group several engine calls; while this transaction is active, the engine
		// methods join it and never commit or roll it back themselves.
		TransactionManager.beginTransaction();
	}

	@Override
	public void commitTransaction() throws TransactionException
	{
		TransactionManager.commitTransaction();
	}

	@Override
	public void rollbackTransaction() throws TransactionException
	{
		TransactionManager.rollBackTransaction();
	}

	
	/*
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// Runs shutdownEngine when the object is finalized, which stops the agents and deletes
		// every stored workflow, workitem and timer state.
		shutdownEngine();
	}

	/**
	 * Called from finally blocks. When this method's caller opened the transaction and it is still
	 * active, the commit was never reached, so the transaction is rolled back. After a successful
	 * commit nothing is active and nothing happens, and a caller's transaction is never touched.
	 */
	private void handleRollbackIfReqd(boolean newTxCreated) throws TransactionRollbackException
	{
		if (newTxCreated)
		{
			if (TransactionManager.isTransactionActive())
			{
				TransactionManager.rollBackTransaction();
			}
		}

	}

	private List<Workitem> createWorkitemsForNextActivities(Workflow workflow, List<Activity> nextActivities,
			String user,ProcessEngineExecutionContext.ExecutionEngineType execEngineType) throws ActivityStateNotFoundException, PersistenceException,
			PerformerCouldNotBeResolvedException, GroupDoesNotExistException
	{

		List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>();
		// A null or empty list gives an empty result.
		if (nextActivities != null && nextActivities.size() > 0)
		{
			for (Activity nextActivity : nextActivities)
			{
				// Every next activity gets an activity state and is signalled, even when its
				// trigger does not hold yet; the state lets a later event or join satisfy it.
				workflow.addActivityState(nextActivity.getId(), nextActivity.getName(),nextActivity.isRepeatableInvoke());
				workflow.signalNextActivity(nextActivity.getId());
				// Workitems are created only when the trigger holds now; otherwise the activity
				// waits as dormant for sendEvent or another incoming transition.
				boolean triggerSatisifed = nextActivity.evaluateTriggerCondition(workflow);
				if (triggerSatisifed)
				{
					AbstractActivityTaskHandler taskHandler = nextActivity.getActivityTaskHandler();

					List<Workitem> nextActivityWorkitems = taskHandler.createWorkitems(workflow,null, user,execEngineType);
					newlyCreatedWorkitems.addAll(nextActivityWorkitems);

				}
			}
		}
		return newlyCreatedWorkitems;
	}
	
	private void checkIfUserCanAcquireWorkitem(Activity currentActivity,Workitem workitem, String user) throws UserCannotAcquireWorkitemException
	{
		try {
		// Only activities performed by a work queue are checked; any other performer type lets
		// every user acquire the workitem.
		PerformerType actPerformerType = currentActivity.getActivityPerformer().getPerformerType();
		if (actPerformerType == PerformerType.WORK_QUEUE) {
			// For work queue activities, the performer name on the workitem is the queue name.
			String queueName = workitem.getPerformerName();
			
			WorkQueueService workQueueService = processEngRegistry.getProcessEngineConfiguration().getWorkQueueService();

			Map<String, List<Object>> userSkillValues = workQueueService.getUserSkillValues(user);
			Map<String, Object> taskSkillValues = workitem.getTaskSkillValues();
			
			Map<String, SkillInfo> queueSkillInfos = workQueueService.getSkillInfo(queueName);
			
			// Returns the name of a skill that does not match, or null when all skills match.
			String skillNameNotMatch = WQCompareSkills.isUserSkillsMatchesTaskSkills(taskSkillValues, userSkillValues, queueSkillInfos);
			if (skillNameNotMatch != null) {
				StringBuilder userSkills = new StringBuilder();
				List<Object> userSkillList = userSkillValues.get(skillNameNotMatch);
				userSkills.append("'").append(skillNameNotMatch).append("' : {");
				// A user without values for the skill gets an empty list in the message. For user
				// values en and fr, the text reads 'lang' : {en,fr}.
				if (userSkillList != null) {
					int noOfSkills = userSkillList.size();
					for (int i = 0; i < noOfSkills; i++) {
						Object skillValue = userSkillList.get(i);
						userSkills.append(skillValue.toString());
						if (i < noOfSkills - 1)
							userSkills.append(",");
					}
				}
				userSkills.append("}");
				Object taskSkillValue = taskSkillValues.get(skillNameNotMatch);
				
				StringBuilder taskSkills = new StringBuilder();
				// The task's own value for the skill is shown in the same braces, for example ":
				// {de}".
				taskSkills.append(": {").append(taskSkillValue.toString()).append("}");
				
				SkillInfo skillInfo = queueSkillInfos.get(skillNameNotMatch);
				String operatorStr = WQCompareSkills.getStrForOperator(new Integer(skillInfo.getSkillOperator()));
				throw new UserCannotAcquireWorkitemException(user,"User '" + user + "' skill values for skill " + userSkills.toString()
						+ " do not match Task skill value " + taskSkills.toString() + " with skill operator '"
						+ operatorStr + "'");
			}
		}
		}
		catch(UserCannotAcquireWorkitemException cannotAcqEx)
		{
			// Rethrown as it is, so the detailed skill message is not wrapped by the generic
			// handler below.
			throw cannotAcqEx;
		}
		catch(Exception e)
		{
			// Any other failure, including one raised while building the message, becomes a
			// UserCannotAcquireWorkitemException, so callers see only that one exception type.
			throw new UserCannotAcquireWorkitemException(user,"exception",e);
		}
	}
	private List<Workitem> completeWorkItem(String workItemId, String user ,ActivityAction activityAction)
			throws TransactionException, PersistenceException, PerformersNotSelectedException,
			WorkflowNotInRequiredStateException, WorkitemNotInRequiredStateException, ActivityStateNotFoundException, MandatoryPackagesMissingException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException
	{

		boolean newTxCreated = false;
		List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>(); 
		try
		{
			if (!TransactionManager.isTransactionActive())
			{
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}
			
			Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workItemId, false);
			// Only the workflow is loaded with true; the workitem is loaded with false.
			Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), true);

			// check if the workflow is in running status. Only then a work item can be completed.
			if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_RUNNING)
			{
				throw new WorkflowNotInRequiredStateException(workflow.getKey(),
						WorkflowRuntimeState.WF_STATE_RUNNING.toString(),
						workflow.getRuntimeState().toString());
			}

			// check if the work item is acquired.
			if (workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_ACQUIRED)
			{
				throw new WorkitemNotInRequiredStateException(workItemId,
						WorkItemRuntimeState.WI_STATE_ACQUIRED.toString(), workitem.getRuntimeState().toString());
			}

			String processId = workflow.getProcessId();
			// load the process model template from cache using the process model id from the
			// workflow
			// object.
			ProcessModel processModel = processModelCache.getProcessModel(processId);
			String activityId = workitem.getActivityId();
			Activity currentActivity = processModel.getActivity(activityId);
			// Context for the task handler
			ActivityExecutorContext actExecCntx = new ActivityExecutorContext(workflow, workitem);
			AbstractActivityTaskHandler activityTaskHandler = currentActivity.getActivityTaskHandler();
			// The task handler for the current activity is invoked. The task handler knows the action
			// to be performed depending on type of activity.
			newlyCreatedWorkitems = activityTaskHandler.completeWorkitem(actExecCntx, user, activityAction);

			if (newTxCreated)
				TransactionManager.commitTransaction();
		}
		finally
		{
			handleRollbackIfReqd(newTxCreated);
		}
		// A failure throws before this line, so callers get a list only when completion succeeded;
		// an empty list means no new workitems were created.
		return newlyCreatedWorkitems;

	}


	private boolean workflowQueue(Workflow workflow, String event,
			String sessionAliasSet, int flag, int seqNo, String user) throws PersistenceException, ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException
	{

		// A timer flag is ORed into the performer flag of the activity state. With a stored flag
		// of 8 and an incoming 4, the result is 12, and setting 4 again leaves it at 12.
		if (flag != -1)
		{
			ActivityState activityState = null;
			try
			{
				// A missing activity state makes the method return false without saving.
				activityState = workflow.getActivityState(seqNo);
			}
			catch(ActivityStateNotFoundException asNF)
			{
				// no activity state for the given sequence number
				return false;
			}
			int performerFlag = activityState.getPerformerFlag();

			performerFlag = flag | performerFlag;
			activityState.setPerformerFlag(performerFlag);
			
			persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
			return true;

		}
		else
		{
			// if workflow is not in running status, dont do anything.
			if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_RUNNING)
				return true;
			// The return value is false on this path, and the caller in this class ignores it.
			sendEvent(workflow, event, user);
		}
		return false;
	}

	/**
	 * Marks the event arrived on matching dormant activities and creates workitems for those whose
	 * trigger now holds. The collected list is not returned; the workflow is stored.
	 */
	private void sendEvent(Workflow workflow, String event, String user) throws PersistenceException, ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException
	{
		// Only dormant activity states are checked, so activities that already have workitems do
		// not react to the event again.
		List<ActivityState> dormantActivities = workflow.getDormantActivityStates();
		// loop through all dormant activities and signal those whose trigger waits on this event.
		ProcessModel processModel = processModelCache.getProcessModel(workflow.getProcessId());
		List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>();
		for (ActivityState activityState : dormantActivities)
		{
			String activityId = activityState.getActivityId();
			Activity activity = processModel.getActivity(activityId);
			Trigger trigger = activity.getTrigger();
			String eventName = trigger.getEventName();
			// Activities whose trigger has no event name never match, and the event name must
			// match exactly.
			if (eventName != null && eventName.equals(event))
			{
				TriggerState triggerState = activityState.getTriggerState();
				// The arrival is recorded even when the trigger condition still fails, so a later
				// evaluation counts this event.
				triggerState.eventHasArrived();
				boolean triggerSatisifed = activity.evaluateTriggerCondition(workflow);
				if (triggerSatisifed)
				{
					AbstractActivityTaskHandler taskHandler = activity.getActivityTaskHandler();

					// The DEBUGGER type is always passed here, whichever path delivered the event.
					List<Workitem> newWorkItems = taskHandler.createWorkitems(workflow,null, user,ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
					newlyCreatedWorkitems.addAll(newWorkItems);
				}
			}
		}
		// The workflow is saved once, after all matching activities have been handled, together
		// with their trigger states and the handlers' changes.
		persistSvc.getWorkflowPersistentObjectApi().updateWithLock(workflow);
	}

	private Activity getActivity(String processId, String activityId)
	{
		// Reads the cache singleton directly rather than the field; both are the result of
		// ProcessModelCache.getInstance().
		ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
		Activity activity = processModel.getActivity(activityId);
		
		return activity;
	}

}
