/*
 * Handles an inbound message for the process engine. It opens the engine transaction and its
 * repository session, builds an execution context for either a new workflow or an existing work
 * item, and then starts that workflow or completes that work item. The caller is expected to call
 * startTransaction, then create a context, then start or complete, then commit or abort. A work
 * item is found by looking up the workflow by correlation id and, failing that, by content
 * correlation rules. The workflow must be running and must match one of the given activity infos
 * by process id, and a dormant work item of that activity is chosen; each failed step raises a
 * typed exception.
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

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessEngineInboundActionHandler implements InboundActionHandler
{

  @Override
  public boolean supportsMessageStore()
  {

    return false;
  }

  @Override
  public IDfSession startTransaction(IDfSessionManager sessionMgr,
      String docbase) throws Exception
  {
    // The engine transaction must be begun before the current transaction can be asked for its
    // repository session resource; that session's own transaction is then opened, so the returned
    // session is already inside one.
    TransactionManager.beginTransaction();
    TransactionalResource<IDfSession> docbaseResource = TransactionManager.getCurrentTransaction()
        .getTransactionalResource(TransactionalResourceNames.DOCBASE_SESSION_RESOURCE);
    IDfSession session = docbaseResource.getResource();
    session.beginTrans();
    return session;
  }

  @Override
  public void commitTransaction(IDfSession session) throws Exception
  {
    // Commits only through the engine's transaction manager; the session argument is not used.
    TransactionManager.commitTransaction();
  }

  @Override
  public void abortTransaction(IDfSession session) throws Exception
  {
    // When no transaction is active, no rollback is attempted.
    if (TransactionManager.isTransactionActive())
    {
      TransactionManager.rollBackTransaction();
    }

  }

  @Override
  public void closeResources(IDfSessionManager sMgr, IDfSession session)
  {

  }

  @Override
  public ExecutionContext createWorkflowExecutionContext(IDfSession session,
      ActivityProcessingInfo activityProcessingInfo) throws Exception
  {
    ReceiveActivityInfo info = activityProcessingInfo
        .getReceiveActivityInfo();
    // The workflow is created from the receive activity's process id and activity name, with an
    // empty third argument and the session's login user; the new context also carries the activity
    // id.
    Workflow workflow = ProcessEngineManager.getProcessEngineApi()
        .createWorkflow(info.getProcessId(), info.getActivityName(), "", session.getLoginUserName());
    return new ProcessEngineExecutionContext(session, workflow, info
        .getActivityId());
  }

  public void startWorkflow(ExecutionContext context) throws Exception
  {
    // WORKFLOW_ID is read from the context's execution data; without it the method fails before
    // anything is saved.
    Object workflowId = context.getExecutionData("WORKFLOW_ID");
    if (workflowId == null)
    {
      throw new RuntimeException(
          "Workflow id not present in execution context");
    }

    // The save runs before the workflow and its process data are reloaded below, so those reads
    // come after whatever the save writes.
    context.save();

    Workflow workflow = ProcessEngineManager.getProcessEngineApi()
        .getWorkflow(workflowId.toString());
    ProcessData processData = workflow.getProcessData();

    Map<String, String> packagesInfo = context.getAllPackagesType();

    // add any package that the process data does not have yet
    for (String packageName : packagesInfo.keySet())
    {
      // Packages named in the context but absent from the process data are created with the
      // context's type and sent to the engine one at a time; existing ones are left alone. For
      // example, with context packages A and B and process data already holding A, only B is
      // created and updated.
      ProcessPackage processPackage = processData.getPackage(packageName);
      if (processPackage == null)
      {
        processPackage = new ProcessPackage(packageName, packagesInfo.get(packageName));
        processData.setPackage(packageName, processPackage);

        ProcessEngineManager.getProcessEngineApi().updateProcessData(
            workflow.getKey(), processPackage);
      }
    }

    // The workflow is started under its creator's name, not the session's login user.
    ProcessEngineManager.getProcessEngineApi().startWorkflow(
        workflow.getKey(), workflow.getCreatorName(),
        ProcessEngineExecutionContext.ExecutionEngineType.DEBUGGER);

  }

  @Override
  public ExecutionContext createWorkItemExecutionContext(IDfSession session,
      AbstractTask task, String correlationId,
      List<ActivityProcessingInfo> activityProcessingInfos) throws Exception
  {

    Workitem workItem = findWorkItem(session, correlationId, task,
        activityProcessingInfos);

    ExecutionContext context = null;
    if (workItem != null)
    {
      // A dormant item is acquired in the session user's name; an item already acquired skips
      // this, and any other state fails the check after the reload.
      if (workItem.getRuntimeState() == WorkItemRuntimeState.WI_STATE_DORMANT)
      {
        ProcessEngineManager.getProcessEngineApi().acquireWorkItem(
            workItem.getKey(), session.getLoginUserName());
      }

      // reload the work item
      workItem = ProcessEngineManager.getProcessEngineApi()
          .getWorkitem(workItem.getKey());

      // The check runs on the freshly loaded item, so it reflects the acquire call above.
      if (workItem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_ACQUIRED)
      {

        throw new RuntimeException("Workitem: " + workItem.getWorkflowId()
            + " is not in acquired state. Cannot execute Mapping rules.");
      }

      // create the execution context
      context = new ProcessEngineExecutionContext(session, workItem,
          ProcessEngineManager.getProcessEngineApi().getWorkflow(
              workItem.getWorkflowId()));
      return context;
    }

    // Reached when no work item came back; the failure is logged and raised as a plain Exception.
    DfLogger.error(this, "Workitem could not be found", new String[0], null);
    throw new Exception("Workitem could not be found");
  }

  @Override
  public void completeWorkItem(ExecutionContext context) throws Exception
  {
    // WORKITEM_ID must be present; its string form is the key used to load the work item.
    Object workItemId = context.getExecutionData("WORKITEM_ID");
    if (workItemId == null)
    {
      throw new RuntimeException(
          "Workflow id not present in execution context");
    }

    Workitem workItem = ProcessEngineManager.getProcessEngineApi().getWorkitem(workItemId.toString());

    // The context is saved before the engine is asked to complete the item in the session user's
    // name.
    context.save();
    ProcessEngineManager.getProcessEngineApi().completeWorkItem(workItem.getKey(),
        context.getSession().getLoginUserName());
  }

  /**
   * Finds the dormant work item to process. The workflow is looked up by the
   * correlation id first; if none is found, it is looked up by content
   * correlation.
   *
   * @param session
   * @param correlationId
   * @param task
   * @param activityProcessingInfos
   * @return workItem
   * @throws WorkflowNotInRunningStateException
   * @throws WorkflowNotAvailableException
   * @throws WorkitemNotReadyException
   * @throws Exception
   */
  private Workitem findWorkItem(IDfSession session, String correlationId,
      AbstractTask task, List<ActivityProcessingInfo> activityProcessingInfos)
      throws Exception
  {
    DfLogger.debug(this, "Using CorrelationID: {0}", new String[]
    {
      correlationId
    }, null);

    Workflow workflow = null;

    try
    {
      // A WorkflowNotFoundException here is only logged at debug level, leaving workflow null so
      // the content-correlation path runs.
      workflow = ProcessEngineManager.getProcessEngineApi().getWorkflowByCorrelationId(correlationId);
    }
    catch (WorkflowNotFoundException ex)
    {
      DfLogger.debug(this, "workflow not found by correlation id: {0}", new String[]
      {
        correlationId
      }, null);
    }

    if (workflow != null)
    {
      return findWorkItemByWorkflow(workflow, activityProcessingInfos);
    }
    else
    {
      // fall back to content correlation
      workflow = findWorkflowUsingContentCorrelation(task, session, activityProcessingInfos);
      // Both branches pass through the same running-state check and work-item search.
      return findWorkItemByWorkflow(workflow, activityProcessingInfos);
    }
  }

  private Workitem findWorkItemByWorkflow(Workflow workflow, List<ActivityProcessingInfo> activityProcessingInfos)
      throws Exception
  {
    // This only fires when the JVM runs with assertions enabled.
    assert workflow != null;

    // Only a workflow in the running state passes; any other state is rejected with the workflow
    // key in the message.
    if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_RUNNING)
    {
      throw new WorkflowNotInRunningStateException("Workflow: "
          + workflow.getKey() + " not in running state. ");
    }

    String processID = workflow.getProcessId();
    // The first info in list order whose process id equals the workflow's is used; when none
    // matches, null is passed on and the overload below turns it into
    // WorkflowNotAvailableException.
    ActivityProcessingInfo activityInfo = getReceiveActivityInfoFromProcessID(processID, activityProcessingInfos);

    return findWorkItemByWorkflow(workflow, activityInfo);
  }


  private ActivityProcessingInfo getActivityProcessingInfoFromActivityID(String activityID, List<ActivityProcessingInfo> activityProcessingInfos ) throws Exception {
    for (ActivityProcessingInfo info : activityProcessingInfos) {
      if (info.getReceiveActivityInfo().getActivityName().equals(activityID)) {
       return info;
      }
    }
    return null;
  }

  /**
   * Linear scan returning the first info whose receive activity has an equal process id, or null
   * when none does.
   */
  private ActivityProcessingInfo getReceiveActivityInfoFromProcessID(String processID, List<ActivityProcessingInfo> activityProcessingInfos ) {
    for (ActivityProcessingInfo info : activityProcessingInfos) {
      if (info.getReceiveActivityInfo().getProcessId().equals(processID)) {
       return info;
      }
    }
    return null;
  }

  private static Workitem findWorkItemByWorkflow(Workflow workflow, ActivityProcessingInfo activityInfo) throws Exception
  {


    // A null info means none of the given infos belongs to this workflow's process.
    if (activityInfo == null)
    {
      throw new WorkflowNotAvailableException(activityInfo, workflow.getKey(),
          "Workflow: " + workflow.getKey() + " does not have a correct associated process");
    }

    PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
    // Candidate ids come from persistence, keyed by the workflow key and the receive activity's
    // id.
    Set<String> workItemIds = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitemIds(workflow.getKey(), activityInfo.getReceiveActivityInfo().getActivityId());

    // A null set and an empty set are handled the same way.
    if (workItemIds == null || workItemIds.isEmpty())
    {
          throw new WorkitemNotReadyException(activityInfo, workflow.getKey(),
              "Workitem for workflow: "
              + workflow.getKey() + " is not in the required state");
    }

    // Each candidate is loaded from the engine and the first dormant one in the set's iteration
    // order is returned; that order depends on the set implementation, so with several dormant
    // items the one chosen may vary.
    for (String workitemId : workItemIds)
    {
      Workitem workitem = ProcessEngineManager.getProcessEngineApi().getWorkitem(workitemId);
      if (workitem.getRuntimeState() == WorkItemRuntimeState.WI_STATE_DORMANT) {
        return workitem;
      }
    }
    // Items exist but none is dormant, for example all already acquired, so the same not-ready
    // exception as for an empty set is thrown.
    throw new WorkitemNotReadyException(activityInfo, workflow.getKey(),
        "Workitem for workflow: "
        + workflow.getKey() + " is not in the required state");

  }

  /**
   * Finds the workflow by content correlation, using the first activity that
   * has correlation rules defined.
   *
   * @param task
   * @param session
   * @param activityProcessingInfos
   * @return workflow
   * @throws WorkflowNotAvailableException
   * @throws Exception
   */
  private Workflow findWorkflowUsingContentCorrelation(AbstractTask task, IDfSession session, List<ActivityProcessingInfo> activityProcessingInfos) throws Exception
  {
    for (ActivityProcessingInfo activityInfo : activityProcessingInfos)
    {
      // A fresh correlation processor over the same task is built for each info.
      ProcessEngineCorrelationProcessor correlationProcessor = new ProcessEngineCorrelationProcessor(task);

      CorrelationInfo cInfo = activityInfo.getCorrelationRules(session);
      // Infos without rules are skipped with a warning; the first info that has rules decides the
      // result, because both a match and a failed lookup leave the loop.
      if (cInfo.getCorrelationRules().length == 0)
      {
        DfLogger.warn(null,
            "No correlation rules defined for processid: {0}", new String[]
            {
              activityInfo.getReceiveActivityInfo().getProcessId()
            }, null);
        continue;
      }

      // The task must be told which activity is being processed before the correlation values are
      // computed from it.
      task.setProcessingActivity(activityInfo);
      Map<ProcessVariableCorrelation, Object> correlationValuesMap = correlationProcessor.getCorrelationValuesMap(session, cInfo.getCorrelationRules());

      try
      {
        // The search uses the info's process id and the computed variable-to-value map; no match
        // and several matches both become WorkflowNotAvailableException with an empty workflow
        // key, keeping the engine exception as the cause.
        return ProcessEngineManager.getProcessEngineApi().getWorkflowByContentCorrelation(activityInfo.getReceiveActivityInfo().getProcessId(), correlationValuesMap);
      }
      catch (WorkflowNotFoundException e)
      {
        throw new WorkflowNotAvailableException(activityInfo, "", "No matching workflow found", e);
      }
      catch (TooManyWorkflowsFoundException e)
      {
        throw new WorkflowNotAvailableException(activityInfo, "", "Many matching workflows found", e);
      }
    }

    // Reached only when no info has correlation rules; the first info in the list is reported.
    throw new WorkflowNotAvailableException(activityProcessingInfos.get(0), "", "Workflow not found ");

  }

}
