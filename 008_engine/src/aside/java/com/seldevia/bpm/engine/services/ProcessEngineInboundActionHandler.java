/*
 * Connects the inbound framework to the process engine. For a receive activity it creates a
 * workflow and wraps it in an execution context. After the mapping step it saves the context, adds
 * any declared packages the workflow lacks, and starts the workflow. For a receive-workitem
 * activity it finds the target workflow by correlation id, or by content correlation rules if that
 * fails. It then acquires the first dormant workitem of the matching activity and later completes
 * it after saving the context. Commit and rollback act on the TransactionManager's current
 * transaction that startTransaction began, not on the session they are given.
 */
package com.seldevia.bpm.engine.services;

import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.WorkflowNotFoundException;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.services.inbound.ProcessEngineCorrelationProcessor;
import com.seldevia.bpm.engine.services.inbound.ProcessVariableCorrelation;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.WorkItemRuntimeState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.WorkflowRuntimeState;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.TransactionalResourceNames;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.inbound.AbstractTask;
import com.seldevia.bps.inbound.ActivityProcessingInfo;
import com.seldevia.bps.inbound.ReceiveActivityInfo;
import com.seldevia.bps.inbound.TooManyWorkflowsFoundException;
import com.seldevia.bps.inbound.WorkflowNotAvailableException;
import com.seldevia.bps.inbound.WorkflowNotInRunningStateException;
import com.seldevia.bps.inbound.WorkitemNotReadyException;
import com.seldevia.bps.inbound.actionHandler.InboundActionHandler;
import com.seldevia.bps.inbound.correlation.CorrelationInfo;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Inbound action handler for Process Engine.</p> <p>This is called by the inbound
 * framework to handle receive and receive workitem activities.<p> On successful processing
 * the workflow responsible for the task is either created or resumed.</p>
 *
 */
public class ProcessEngineInboundActionHandler implements InboundActionHandler {

  /**
   * Message store is not supported
   */
  public boolean supportsMessageStore() {
    return false;
  }

  /**
   * Starts a transaction
   */
  public IDfSession startTransaction(IDfSessionManager sessMan, String docbase) throws Exception {

    // A transaction has to be begun first, because the docbase session resource is fetched from
    // the current transaction on the next line.
    TransactionManager.beginTransaction();
    TransactionalResource<IDfSession> r = TransactionManager.getCurrentTransaction().getTransactionalResource(
        TransactionalResourceNames.DOCBASE_SESSION_RESOURCE);

    IDfSession session = r.getResource();
    // The session's own transaction is opened here, but nothing in this class commits it directly:
    // commitTransaction only calls the TransactionManager.
    session.beginTrans();

    return session;
  }

  /**
   * Commits a transaction
   */
  public void commitTransaction(IDfSession session) throws Exception {
    // The session argument is ignored; whatever transaction the TransactionManager holds as
    // current is committed.
    TransactionManager.commitTransaction();
  }

  /**
  * Rolls back the transaction if one is active
  */
  public void abortTransaction(IDfSession session) throws Exception {
    // The check lets abort be called when no transaction is active, for example when
    // startTransaction failed before beginTransaction or the transaction was already committed,
    // without raising a second error.
    if (TransactionManager.isTransactionActive()) {
      TransactionManager.rollBackTransaction();
    }
  }

  /**
   * Does nothing
   */
  public void closeResources(IDfSessionManager sessMan, IDfSession session) {
  }

  /**
   * @param session
   * @param activityProcessingInfo
   * @return workflow execution context that is created and initialized
   * @throws Exception
   * This method creates the workflow
   */
  public ExecutionContext createWorkflowExecutionContext(IDfSession session, ActivityProcessingInfo activityProcessingInfo)
      throws Exception {
    ReceiveActivityInfo receiveActivityInfo = activityProcessingInfo.getReceiveActivityInfo();
    // The workflow is created from the receive activity's process id and activity id, with an
    // empty string as the third argument and the session's login user as creator.
    Workflow workflow = ProcessEngineManager.getProcessEngineApi().createWorkflow(receiveActivityInfo.getProcessId(),
        receiveActivityInfo.getActivityId(), "", session.getLoginUserName());
    ProcessEngineExecutionContext context = new ProcessEngineExecutionContext(session, workflow,
        receiveActivityInfo.getActivityId());
    return context;
  }

  /**
   * Saves the context, adds any missing packages to the workflow and starts it.
   *
   * @param executionContext
   * @throws Exception
   */
  public void startWorkflow(ExecutionContext executionContext) throws Exception {
    // A context without WORKFLOW_ID fails here, before anything is saved or started.
    Object workflowId = executionContext.getExecutionData("WORKFLOW_ID");
    if (workflowId == null) {
      throw new RuntimeException("Workflow id not present in execution context");
    }
    // The context is saved before the workflow is re-read from the engine and before any packages
    // are added.
    executionContext.save();

    Workflow workflow = ProcessEngineManager.getProcessEngineApi().getWorkflow(workflowId.toString());
    ProcessData processData = workflow.getProcessData();
    Map<String, String> packagesInfo = executionContext.getAllPackagesType();

    Set<String> pkgs = packagesInfo.keySet();
    // Only package names missing from the process data get a new package, typed from the context's
    // map, and each one is written to the engine separately. Packages that already exist are left
    // as they are, so nothing is duplicated.
    for (String pkgName : pkgs) {
      ProcessPackage processPackage = processData.getPackage(pkgName);
      if (processPackage == null) {
        processPackage = new ProcessPackage(pkgName, packagesInfo.get(pkgName));
        processData.setPackage(pkgName, processPackage);
        ProcessEngineManager.getProcessEngineApi().updateProcessData(workflow.getKey(), processPackage);
      }
    }
    // The workflow is started under its creator's name with the DEBUGGER engine type.
    ProcessEngineManager.getProcessEngineApi().startWorkflow(workflow.getKey(), workflow.getCreatorName(),
        ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);
  }

  /**
   * Finds and acquires the workitem for the task and creates its execution context.
   *
   * @param workItemTask
   * @param correlationId
   * @param activityProcessingInfos
   * @return ExecutionContext
   * @throws Exception
   */
  public ExecutionContext createWorkItemExecutionContext(IDfSession session, AbstractTask workItemTask, String correlationId,
      List<ActivityProcessingInfo> activityProcessingInfos) throws Exception {
    // findWorkItem returns a dormant workitem or throws: a failed correlation, a non-running
    // workflow or a workitem that is not ready all surface as exceptions from here.
    Workitem workitem = findWorkItem(session, correlationId, workItemTask, activityProcessingInfos);
    ExecutionContext executionContext = null;

    if (workitem != null) {
      // Only a dormant workitem is acquired. The reload below then picks up whatever state the
      // engine now records.
      if (workitem.getRuntimeState() == WorkItemRuntimeState.WI_STATE_DORMANT) {
        // acquire the work item for processing
        ProcessEngineManager.getProcessEngineApi().acquireWorkItem(workitem.getKey(), session.getLoginUserName());
      }

      // reload the workitem
      workitem = ProcessEngineManager.getProcessEngineApi().getWorkitem(workitem.getKey());

      // Any state other than acquired after the reload stops processing before the mapping rules
      // run on the workitem.
      if (workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_ACQUIRED) {
        throw new RuntimeException("Workitem: " + workitem.getWorkflowId()
            + " is not in acquired state. Cannot execute Mapping rules.");
      }
      // create BPS context for workitem processing

      executionContext = new ProcessEngineExecutionContext(session, workitem, ProcessEngineManager.getProcessEngineApi()
          .getWorkflow(workitem.getWorkflowId()));
      return executionContext;
    } else {
      DfLogger.error(this, "Workitem could not be found", new String[] {}, null);
      throw new Exception("Workitem could not be found");
    }
  }

  /**
   * Saves the context and completes the workitem.
   *
   * @param executionContext
   * @throws Exception
   */
  public void completeWorkItem(ExecutionContext executionContext) throws Exception {
    // The workitem is looked up by the WORKITEM_ID execution data; without it nothing is saved or
    // completed.
    Object workitemId = executionContext.getExecutionData("WORKITEM_ID");
    if (workitemId == null) {
      throw new RuntimeException("Workflow id not present in execution context");
    }
    Workitem workitem = ProcessEngineManager.getProcessEngineApi().getWorkitem(workitemId.toString());
    // Saving precedes completion, so the context's data is stored before the engine moves the
    // workitem on.
    executionContext.save();

    ProcessEngineManager.getProcessEngineApi().completeWorkItem(workitem.getKey(), executionContext.getSession().getLoginUserName());
  }

  /**
   * Find the workitem based on the correlation ID, falling back to content correlation
   */
  private Workitem findWorkItem(IDfSession session, String correlationId, AbstractTask workItemTask,
      List<ActivityProcessingInfo> activityProcessingInfos) throws Exception {

    // The explicit correlation id is tried first; only if no workflow is found by it does content
    // correlation run.
    DfLogger.debug(this, "Using CorrelationID: {0}", new String[] { correlationId }, null);

    Workflow workflow = null;
    try {
      // Only WorkflowNotFoundException is swallowed, so a miss falls through to content
      // correlation. Any other exception from this lookup propagates to the caller.
      workflow = ProcessEngineManager.getProcessEngineApi().getWorkflowByCorrelationId(correlationId);
    } catch (WorkflowNotFoundException e) {
      DfLogger.debug(this, "workflow not found by correlation id: {0}", new String[] { correlationId }, null);
    }

    if (workflow != null) {
      return findWorkItemByWorkflow(workflow, activityProcessingInfos);
    }

    // findWorkflowUsingContentCorrelation returns a workflow or throws, so the call below always
    // receives a workflow.
    workflow = findWorkflowUsingContentCorrelation(workItemTask, session, activityProcessingInfos);

    return findWorkItemByWorkflow(workflow, activityProcessingInfos);
  }

  private Workitem findWorkItemByWorkflow(Workflow workflow, List<ActivityProcessingInfo> activityProcessingInfos)
      throws Exception {
    assert (workflow != null);

    // A workflow that is not running is rejected before any activity or workitem lookup.
    if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_RUNNING) {
      throw new WorkflowNotInRunningStateException("Workflow: " + workflow.getKey() + " not in running state. ");
    }
    String processID = workflow.getProcessId();
    // The first info whose process id equals the workflow's is chosen. This may be null, which the
    // static overload turns into WorkflowNotAvailableException.
    ActivityProcessingInfo receiveInfo = getReceiveActivityInfoFromProcessID(processID, activityProcessingInfos);

    return findWorkItemByWorkflow(workflow, receiveInfo);
  }

  /**
   * Walks the list in order and returns the first info whose receive activity name equals the
   * argument, or null when none match or the list is empty.
   */
  private ActivityProcessingInfo getActivityProcessingInfoFromActivityID(String activityID,
      List<ActivityProcessingInfo> activityProcessingInfos) throws Exception {
    ActivityProcessingInfo receiveInfo = null;
    Iterator<ActivityProcessingInfo> iter = activityProcessingInfos.iterator();

    while (iter.hasNext()) {
      ActivityProcessingInfo info = iter.next();
      if (info.getReceiveActivityInfo().getActivityName().equals(activityID)) {
        receiveInfo = info;
        break;
      }
    }

    return receiveInfo;
  }

  /**
   * Returns the first info in list order whose receive activity process id equals processID, or
   * null when there is none.
   */
  private ActivityProcessingInfo getReceiveActivityInfoFromProcessID(String processID,
      List<ActivityProcessingInfo> activityProcessingInfos) {

    ActivityProcessingInfo receiveInfo = null;
    Iterator<ActivityProcessingInfo> iter = activityProcessingInfos.iterator();

    while (iter.hasNext()) {
      ActivityProcessingInfo info = iter.next();
      if (info.getReceiveActivityInfo().getProcessId().equals(processID)) {
        receiveInfo = info;
        break;
      }
    }

    return receiveInfo;
  }

  /**
   * Workitem ids are looked up by workflow key and the receive activity id. The first dormant one
   * in the set's iteration order is returned; for example, ids {a: acquired, b: dormant} yield b.
   * A null or empty id set, or a set with no dormant workitem, both end in
   * WorkitemNotReadyException.
   */
  private static Workitem findWorkItemByWorkflow(Workflow workflow, ActivityProcessingInfo receiveInfo) throws Exception {
    // we need to know the activity in the process model being processed
    // to do this we need to find the receive/workitem activity corresponding to the workflow.

    if (receiveInfo == null) {
      throw new WorkflowNotAvailableException(receiveInfo, workflow.getKey(), "Workflow: " + workflow.getKey()
          + " does not have a correct associated process");
    }

    PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();

    Set<String> ids = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitemIds(workflow.getKey(),
        receiveInfo.getReceiveActivityInfo().getActivityId());

    if (ids != null && !ids.isEmpty()) {
      Iterator<String> iter = ids.iterator();

      while (iter.hasNext()) {
        Workitem workitem = ProcessEngineManager.getProcessEngineApi().getWorkitem(iter.next());
        if (workitem.getRuntimeState() == WorkItemRuntimeState.WI_STATE_DORMANT) {
          return workitem;
        }
      }

      // if we are still here we have a workitem present which is not in the required state
      throw new WorkitemNotReadyException(receiveInfo, workflow.getKey(), "Workitem for workflow: " + workflow.getKey()
          + " is not in the required state");
    }

    throw new WorkitemNotReadyException(receiveInfo, workflow.getKey(), "Workitem for workflow: " + workflow.getKey()
        + " is not in the required state");
  }

  /**
   * Infos are tried in list order, and any info with zero correlation rules is skipped with a
   * warning. The first info that has rules decides the outcome: it returns that workflow or
   * throws, and later infos are never tried. For example, with [A without rules, B with rules, C
   * with rules], A is skipped, B is evaluated and C is never reached.
   */
  private Workflow findWorkflowUsingContentCorrelation(AbstractTask workItemTask, IDfSession session,
      List<ActivityProcessingInfo> activityProcessingInfos) throws Exception {

    Iterator<ActivityProcessingInfo> iter = activityProcessingInfos.iterator();

    while (iter.hasNext()) {
      ActivityProcessingInfo receiveActivityInfo = iter.next();
      // A fresh correlation processor is built for each info, all bound to the same task.
      ProcessEngineCorrelationProcessor correlationProcessor = new ProcessEngineCorrelationProcessor(workItemTask);
      CorrelationInfo cInfo = receiveActivityInfo.getCorrelationRules(session);

      if (cInfo.getCorrelationRules().length == 0) {
        DfLogger.warn(null, "No correlation rules defined for processid: {0}",
            new String[] { receiveActivityInfo.getReceiveActivityInfo().getProcessId() }, null);
        continue;
      }

      // set the activity being processed on the task before evaluating the correlation rules
      workItemTask.setProcessingActivity(receiveActivityInfo);
      Map<ProcessVariableCorrelation, Object> correlationValuesMap = correlationProcessor.getCorrelationValuesMap(session, cInfo
          .getCorrelationRules());

      try {
        return ProcessEngineManager.getProcessEngineApi().getWorkflowByContentCorrelation(
            receiveActivityInfo.getReceiveActivityInfo().getProcessId(), correlationValuesMap);
      } catch (WorkflowNotFoundException e) {
        // Both a missing match and several matches are rethrown as WorkflowNotAvailableException
        // with an empty workflow key, keeping the original exception as cause.
        throw new WorkflowNotAvailableException(receiveActivityInfo, "", "No matching workflow found", e);
      } catch (TooManyWorkflowsFoundException e1) {
        throw new WorkflowNotAvailableException(receiveActivityInfo, "", "Many matching workflows found", e1);
      }
    }

    // This is reached only when every info lacks correlation rules. With an empty list, get(0)
    // throws IndexOutOfBoundsException instead.
    throw new WorkflowNotAvailableException(activityProcessingInfos.get(0), "", "Workflow not found ");
  }
}
