package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityServiceException;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.exceptions.InvalidPackageException;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkitemNotFoundException;
import com.seldevia.bpm.engine.runtime.exceptions.MandatoryPackagesMissingException;
import com.seldevia.bpm.engine.runtime.exceptions.PackageCannotBeAddedException;
import com.seldevia.bpm.engine.runtime.exceptions.PerformersNotSelectedException;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineNotInitializedException;
import com.seldevia.bpm.engine.runtime.exceptions.UserCannotAcquireWorkitemException;
import com.seldevia.bpm.engine.runtime.exceptions.WorkflowNotInRequiredStateException;
import com.seldevia.bpm.engine.runtime.exceptions.WorkitemNotAnAutomaticActivityException;
import com.seldevia.bpm.engine.runtime.exceptions.WorkitemNotInRequiredStateException;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.services.inbound.ProcessVariableCorrelation;
import com.seldevia.bpm.engine.state.ProcessAttachment;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionException;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Entry point to the process engine runtime. Obtained through ProcessEngineManager, which holds at
 * most one implementation at a time, so every caller in the JVM shares the same engine, agents and
 * listeners.
 */
public interface ProcessEngineApi {

	/**
	 * Called by ProcessEngineManager.terminateEngine before it drops its reference. Any exception
	 * propagates and the manager then keeps the engine registered, so it must not be half shut
	 * down.
	 */
	public void shutdownEngine() throws Exception;
	
	/**
	 * Starts the background agents, such as the timer agent that polls for expired timers. Calling
	 * it twice may start duplicate pollers unless the implementation guards against that.
	 */
	public void startAllAgents();
	
	/**
	 * Stops the background agents. A TimerAgent only checks its stop flag between polling cycles,
	 * so it can finish its current batch and sleep first.
	 */
	public void stopAllAgents();
	
	/**
	 * Adds a workflow event listener 
	 * @param eventListener
	 */
	public void addWorkflowEventListener(WorkflowEventListener eventListener);
	
	/**
	 * Removes the specified workflow event listener
	 * @param eventListener
	 */
	public void removeWorkflowEventListener(WorkflowEventListener eventListener);
	
    /**
     * Creates a new workflow instance.
     *
     * @return Workflow instance.
     */
    public Workflow createWorkflow() throws TransactionException, ProcessModelRetrievingException, PersistenceException, DfException;

	/**
	 * Creates a new workflow instance.
	 * 
	 * @param docbaseName - docbase name
	 * @param userName - name of the user on whose behalf workflow should be created
	 * @param processName - name of the process. Process must be registered in the
	 * @return
	 * @throws TransactionException
	 * @throws ProcessModelRetrievingException
	 * @throws PersistenceException
	 * @throws DfException
	 */
    public Workflow createWorkflow(String docbaseName, String userName, String password, String processName) throws TransactionException, ProcessModelRetrievingException, PersistenceException, DfException;




	/**
	 * Starts workflow synchronously. It means that at the outbound call is stuck until workflow reaches manual activity or
	 * completes.
	 *  The process model must be required to be synchronous. If its not set then exception would be thrown.
	 * @param session Documentum session which has encapsulated user name on whose behalf workflow would be started. It also
	 * contains information about docbase name.
	 * @param processName - name of the process
	 * @param processData - process data required by the process
	 * @return - object, which provides access to the workflow context
	 * @throws exception will be thrown for the errors which occur during workflow execution as well as for those which occur
	 *          during process creation
	 */
	public WorkflowContext startWorkflowSynchronously(IDfSession session, String processName, ProcessData processData) throws Exception;


	/**
	 * Continues workflow synchronously.
	 * Manual activity will be completed and synchronous execution of process steps will continue until next manual step is reached
	 * or process instance is completed.
	 * @param sessionManagerIdentity - session manager identity string
	 * @param workitemId - workitem id
	 * @param performer - perfomer who is going to complete manual activity
	 * @param processData - process data required for process continuation
	 * @return - object which providers access to workflow context
	 * @throws exception will be thrown for the errors which occur during workflow execution as well as for those which occur
	 * during process creation
	 */
	public WorkflowContext continueWorkflowSynchronously(String sessionManagerIdentity, String workitemId, String performer, ProcessData processData) throws Exception;

	/**
	 * Starts workflow for the specified process.
	 *
	 * @param workflowId Workflow ID
	 * @param processName Name of the process to start. Must be already registered in the process model.
	 * @return If package with inline node was added - returns nodes workitems which match specified package name. If packages not added - return empty list.
	 */
    public List<Workitem> startWorkflow(String workflowId, String processName, ProcessEngineExecutionContext.ExecutionEngineType executionEngineType) throws TransactionException, PersistenceException, WorkflowNotInRequiredStateException, InvalidPackageException, InvalidProcessVariableException, MandatoryPackagesMissingException, ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException;

	/**
	 * Starts workflow for the specified process.
	 * 
	 * @param docbaseName - docbase name
	 * @param userName - username on behalf whom workflow is going to start
	 * @param password - password
	 * @param processName - name of the process to start
	 * @param processData - process data, used to create process instance
	 * @return workflow object
	 * @throws DfException
	 * @throws InvalidProcessVariableException
	 * @throws PersistenceException
	 */
	public Workflow startWorkflow(String docbaseName, String userName, String password, String processName, ProcessData processData) throws TransactionException, DfException, InvalidProcessVariableException, PersistenceException, ActivityStateNotFoundException, MandatoryPackagesMissingException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException, WorkflowNotInRequiredStateException;

	
    /**
     * Terminates workflow with specified ID. If workflow is already terminated exception is thrown.
     *
     * @param workflowId Workflow ID.
     */
    public void terminateWorkflow(String workflowId, String comment) throws TransactionException, PersistenceException;

    /**
     * Gets workflow by ID
     *
     * @param workflowId Workflow ID
     * @return Workflow instance in case if it was found otherwise <code>null</code>.
     */
    public Workflow getWorkflow(String workflowId) throws PersistenceException;

	/**
	 * Finds a workflow using correlation ID.
	 * 
	 * @param correlationId - correlationId
	 * @return
	 * @throws PersistenceException
	 */
	public Workflow getWorkflowByCorrelationId(String correlationId) throws PersistenceException;

	
	/**
	 * Finds a workflow using provided content id and process variable correlation info.
	 * It enumerates all the workflows which are using provided content id and loads all the variables, which are subject to
	 * correlation. If not all the values for all the variables with specified correlation info match actual process variables
	 * exception is thrown. If variable is registered for the process, but it is really not defined for the workflow exception is 
	 * thrown. 
	 * @param contentId
	 * @param correlations
	 * @return
	 * @throws PersistenceException
	 * @throws InvalidProcessVariableException 
	 * @throws ProcessVariableDoesNotExistException 
	 */
	public Workflow getWorkflowByContentCorrelation(String contentId, Map<ProcessVariableCorrelation, Object> correlations) throws PersistenceException, InvalidProcessVariableException, ProcessVariableDoesNotExistException;


	/**
     * Acquire Workitem
     */

    public void acquireWorkItem(String workitemId, String userName) throws TransactionException, PersistenceException, WorkitemNotInRequiredStateException, UserCannotAcquireWorkitemException;

    /**
	 * Delegates workitem to the specified user address


	 @param workitemId
	 * @param userName - user who is currently responsible for the task
	 * @param delegateTo - user address of the user to whom we want to delegate workitem
	 * @throws PersistenceException 
	 * @throws TransactionException 
	 * @throws WorkitemNotInRequiredStateException 
     */
    public void delegateTask(String workitemId, String userName, String delegateTo) throws TransactionException, PersistenceException, WorkitemNotInRequiredStateException;

    /**
     * Re-runs task that was in FAILED state.
     *
     */
    public void rerunTask(String workitemId, String userName) throws TransactionException, PersistenceException, WorkitemNotInRequiredStateException, WorkitemNotAnAutomaticActivityException;

    /**
     * Forcefully completes workitem.
     * Suspend<br>
     * *
     */
    public void forceCompleteWorkItem(String workitemId, String userName) throws TransactionException, PersistenceException, WorkflowNotInRequiredStateException, MandatoryPackagesMissingException, PerformersNotSelectedException, WorkitemNotInRequiredStateException, ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException;

    /**
     * TaskComplete
     * @throws WorkflowNotInRequiredStateException 
     */
    public List<Workitem> completeWorkItem(String workitemId, String userName) throws TransactionException, PersistenceException, MandatoryPackagesMissingException, PerformersNotSelectedException, WorkitemNotInRequiredStateException, ActivityStateNotFoundException, GroupDoesNotExistException,
    PerformerCouldNotBeResolvedException, WorkflowNotInRequiredStateException;


	/**
	 * TaskComplete. This API would done regardless of the origination of the task - manual task or automatic task.
	 */
	public void completeWorkItemAndFollowRejectPath(String workitemId, String userName) throws TransactionException, PersistenceException, MandatoryPackagesMissingException,
	WorkitemNotInRequiredStateException, PerformersNotSelectedException, ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException, WorkflowNotInRequiredStateException;


    /**
     * Gets workitem for the specified workitem ID. If no workitems found method returns <code>null</code>.
     *
     * @param workitemId Workitem ID
     * @return Workitem if one found otherwise <code>null</code>.
     */

    public Workitem getWorkitem(String workitemId) throws PersistenceException;

    /**
     * Get process data for specified activity
     *
     * @param activityId
     * @return
     * @throws PersistenceException
     */

    public ProcessData getActivityProcessData(String activityId) throws PersistenceException;

    /**
     * Returns docbase persistent object for the specified object id. If object is lock then lock timeout exception is thrown
     * and in case if object doesn't over exception is thrown.
     * Also exception is thrown in the case of any other error.
     *
     * @param objectId
     * @return
     */
    public IDfPersistentObject getDocbasePersistentObject(IDfId objectId) throws DfException;

    /**
     * Updates specified set of process variables for the
     *
     * @param variables
     */
    public void updateProcessVariables(String workflowId, Collection<ProcessVariable> variables) throws TransactionException, PersistenceException, InvalidProcessVariableException;


	/**
	 * Updates process data.
	 *
	 * @param workflowId workflow id
	 * @param variables process package
	 */
	public void updateProcessData(String workflowId, ProcessPackage variables) throws TransactionException, PersistenceException, DfException;


	/**
	 * Updates process data from the pre-validated process data object. This
	 * @param workflowId
	 * @param processData
	 */
	public void updateProcessData(String workflowId, ProcessData processData) throws Exception;


	/**
	 * Adds process attachments to the workflow
	 * @param processAttachments
	 */
	public void addProcessAttachments(String workflowId, List<ProcessAttachment> processAttachments) throws TransactionException, PersistenceException;


	/**
	 * Sets specified process attachment at the specified index of the list.
	 * If process attachment list is smaller then specified index exception is thrown.
	 * If attachment is already defined at the specified position exception is thrown.
	 * @param processAttachment process attachment.
	 * @param index index of the process attachment research
	 */
	public void setProcessAttachment(String workflowId, ProcessAttachment processAttachment, int index) throws TransactionException, PersistenceException;


	/**
	 * Adds specified package to workitem
	 *
	 * @param processPackage
	 * @param activityInstanceId
	 * @throws LockTimeOutException
	 * @throws ObjectNotFoundException
	 * @throws WorkitemNotFoundException
	 */


	public void addPackageToWorkitem(String workflowId, ProcessPackage processPackage, String activityInstanceId) throws TransactionException, WorkflowNotInRequiredStateException, PackageCannotBeAddedException, DfException, LockTimeOutException, ObjectNotFoundException, WorkitemNotFoundException;

	/**
	 * Adds specified package to workflow
	 * 
	 * @param workflowId
	 * @param processPackage
	 * @param activityDefinitionId
	 * @throws TransactionException
	 * @throws PersistenceException
	 * @throws WorkflowNotInRequiredStateException
	 * @throws PackageCannotBeAddedException
	 * @throws DfException
	 */
	public void addPackageToWorkflow(String workflowId, ProcessPackage processPackage, String activityDefinitionId) throws TransactionException, PersistenceException, WorkflowNotInRequiredStateException, PackageCannotBeAddedException, DfException;

	/**
	 * This method send event of the specified type to the specified workflow. These events will be sent to the workflow and
	 * not to the external services.
	 * Optional event payload data can be provided for this event and activity can use in its implementation.
	 * Note that this event will be send even if your workflow is executed by the other execution engine. Do not send events
	 * to work items.
	 * This method will return a message id, which could be used for the correlation purposes as the artifact to this event.
	 * If event could not be find than exception will be thrown.
	 * If event cannot be resolved to the activity implementation exception will be thrown.
	 * If execution of activity which consumes the event fails the exception will be thrown.
	 * @return
	 */
	public String sendEventToWorkflow(Workflow workflow, String parentActivityInstanceId, int retryCount, String activityId, boolean consumeEventsSynchronously, String eventMessageType, Date eventValidToDate, String eventName, String eventPayload) throws TransactionException, PersistenceException, ActivityStateNotFoundException, GroupDoesNotExistException, PerformerCouldNotBeResolvedException;

	/**
	 * Sends an event to a workflow by its id alone, without a target activity, retry count or
	 * validity date. Unlike the longer overload it returns no message id, so the caller has
	 * nothing to correlate against.
	 */
	public void sendEventToWorkflow(String workflowId, String event, String eventPayLoad) throws TransactionException, PersistenceException, ActivityStateNotFoundException, GroupDoesNotExistException, IdentityServiceException, PerformerCouldNotBeResolvedException;


    /**
     * Returns the model for a process id. It throws ProcessEngineNotInitializedException when no
     * engine exists yet, so callers during startup must handle it.
     */
    public ProcessModel getProcessModel(String processId) throws ProcessEngineNotInitializedException, ProcessModelRetrievingException;

    /**
     * Replaces the model for its process. A cached copy may still serve callers until
     * clearProcessModelCache is called, depending on the implementation.
     */
    public void updateProcessModel(ProcessModel processModel);

    /**
     * Method to update custom process model object parameters. It is not expecting to be used normally by developers as design
     * time way to assign this parameters.
     * It parameter is not present in the parameters list then parameter value is not changed.
     * Parameter value is updated only if new value is not <code>null</code>.
     * @param processModelObjectId process model object id. This is unique object identifier, it could be Activity,
     *  Variable or other process model object.
     * @param parameters custom parameters.
     */
    public void updateProcessParameters(String processModelObjectId, ProcessParameters parameters);

    /**
     * Clears process model cache
     */

    public void clearProcessModelCache() throws ProcessEngineNotInitializedException;


	/**
	 * Starts new transaction.
	 * @throws TransactionException
	 */
	public void beginTransaction() throws TransactionException;

	/**
	 * Commits transaction.
	 * @throws TransactionException
	 */
	public void commitTransaction() throws TransactionException;

	/**
	 * Rollbacks transaction.
	 * @throws TransactionException
	 */
	public void rollbackTransaction() throws TransactionException;

	
}
