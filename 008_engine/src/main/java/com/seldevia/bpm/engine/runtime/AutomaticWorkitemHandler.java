/*
 * Runs one automatic workitem on a pool thread. In a single transaction it resolves the activity,
 * loads the workitem and workflow, acquires the workitem through the task handler, executes the
 * activity's service, completes the workitem and releases its holder. When any step fails, that
 * transaction is rolled back and the failure is handled in fresh transactions. Listeners are told
 * and, once no retries are left, a task-failed notifier is built. The exception is stored on the
 * workitem. Then either the workitem is marked faulted and the fault handler gets workitems, or
 * the retry handler is asked to run it again. AutomaticActivityHandler creates one instance per
 * claimed workitem id.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.activity.AbstractActivityTaskHandler;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityAction;
import com.seldevia.bpm.engine.model.activity.ActivityPerformer;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.notifications.BPMEmailNotifier;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.WorkItemRuntimeState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.WorkflowRuntimeState;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.state.exceptions.ActivityStateNotFoundException;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class AutomaticWorkitemHandler implements Runnable {

    private static Logger logger = Logger.getLogger(AutomaticWorkitemHandler.class);
    private String workitemId;
    /**
     * The persistence service is taken from the registry when the handler is built, so the
     * registry must be set up before AutomaticActivityHandler creates it.
     */
    private PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
    private ProcessEngineExecutionContext.ExecutionEngineType execEngineType;

    AutomaticWorkitemHandler(String workitemId, ProcessEngineExecutionContext.ExecutionEngineType execEngineType) {
        this.workitemId = workitemId;
        this.execEngineType = execEngineType;
    }

    @Override
    public void run() {
        Activity activity = null;
        Workflow workflow = null;
        Workitem workitem = null;

        try {
            TransactionManager.beginTransaction();
            // The activity is resolved before anything is loaded. A failure here leaves activity
            // null and takes the early return below.
            activity = getActivityForWorkitem(workitemId);
            workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, true);
            workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), true);

            execute(activity, workflow, workitem);
            TransactionManager.commitTransaction();
        } catch (Exception execException) {
            // With no activity there is no fault handler or retry policy, so the failure is only
            // logged. The transaction is rolled back.
            if (activity == null) {
                logger.error("Activity could not be found");
                rollbackTransaction();
                return;
            }

            ActivityPerformer activityPerformer = activity.getActivityPerformer();

            // Errors while logging or notifying are swallowed, so the rollback, the stored
            // exception and the fault or retry path still run. Workitem and workflow may be null
            // here when loading failed.
            try {
                logger.warn("", execException);
                //Notify automatic failed
                sendNotifications(workflow, workitem, execException,
                        activityPerformer, activity);
            } catch (Throwable ignore) {
            } finally {
                rollbackTransaction();
            }

            // Runs after the rollback, in a transaction of its own, so the stored reason is not
            // undone with the failed work.
            setExceptionToWorkitem(execException);

            // The fault handler comes from the activity's transition. When one is present, the
            // workitem is marked faulted before the fault handler's workitems are created, each
            // step in a separate transaction.
            Activity faultHandlerActivity = activity.getTransition().getFaultHandlerActivity();

            if (faultHandlerActivity != null) {
                //If we have a fault handler, we do not need to retry this activity anymore
                markWorkitemAsFaulted();
                createFaultHandler(faultHandlerActivity);
            } else {
                //If we do not have a fault handler, retry the activity
                AutomaticWorkitemRetryHandler.retryExecution(activity, workitemId);
            }
        }// end exception handling
    }//end run()

    /**
     * Does the work of one transaction: acquire, run the service, then complete. The caller begins
     * and commits the transaction. Any exception propagates so run can roll back. Returns the
     * workitems from completeWorkitem, which may be empty.
     */
    public List<Workitem> execute(Activity activity, Workflow workflow, Workitem workitem)
            throws Exception {
        List<Workitem> newlyCreatedWorkitem = new ArrayList<Workitem>();
        AbstractActivityTaskHandler taskHandler = activity.getActivityTaskHandler();

        /*
         * TODO: Currently there is no check being made to see if the workitem is available.
         * Check this during the lookup of automatic workitems above
         */
        taskHandler.acquireWorkitem(workitem, workflow.getSupervisorName());

        executeService(workitem, workflow, activity);

        newlyCreatedWorkitem = completeWorkitem(workitem, workflow, activity);

        /*
         * persist the changes made to the workitem
         * only for alive workflows
         */

        if (workflow.getRuntimeState() != WorkflowRuntimeState.WF_STATE_FINISHED) {
            // Clearing the holder undoes the claim AutomaticActivityHandler set before dispatch.
            // For a finished workflow the workitem is neither released nor updated.
            workitem.setHeldBy(null);
            persistSvc.getWorkitemPersistentObjectApi().update(workitem);
        }

        return newlyCreatedWorkitem;
    }

    /**
     * Loads the workitem in a new transaction and stores the exception as its faulted reason.
     * Persistence or transaction failures are logged and rolled back, not thrown.
     */
    private void setExceptionToWorkitem(Exception execException) {
        try {
            TransactionManager.beginTransaction();
            Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
            workitem.setFaultedReason(execException);
            TransactionManager.commitTransaction();
        } catch (PersistenceException e) {
            logger.warn("Could not set exception reason to workitem", e);
            rollbackTransaction();
        } catch (TransactionException e) {
            logger.warn("Could not set exception reason to workitem", e);
            rollbackTransaction();
        }
    }

    private void sendNotifications(Workflow workflow, Workitem workitem,
            Exception execException, ActivityPerformer activityPerformer, Activity activity) {
        WorkflowEventListeners.getInstance().sendAutoExecutionFailedEvent(workflow, workitem, execException);

        // The task-failed notifier is built only once the retry handler reports no retries left
        // for this performer and workitem.
        boolean areAnyRetriesLeft = AutomaticWorkitemRetryHandler.anyRetriesLeft(activityPerformer, workitem);

        if (!areAnyRetriesLeft) {
            sendTaskFailedNotification(activity, workflow, workitem);
        }
    }

    /**
     * Sets the workitem to the faulted state and clears its holder in a separate transaction. Any
     * failure is logged and rolled back, and the fault handler step still runs afterwards.
     */
    private void markWorkitemAsFaulted() {
        try {
            TransactionManager.beginTransaction();
            Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, true);
            workitem.setState(WorkItemRuntimeState.WI_STATE_FAULTED);
            workitem.setHeldBy(null);
            persistSvc.getWorkitemPersistentObjectApi().update(workitem);
            TransactionManager.commitTransaction();
        } catch (Exception e) {
            logger.error("Could not set workitem to faulted state", e);
            rollbackTransaction();
        }
    }

    private void createFaultHandler(Activity faultHandlerActivity) {
        Workflow workflow = null;

        try {
            TransactionManager.beginTransaction();
            Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, true);

            try {
                workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), true);
                // Used only as an existence check. When the workflow has no state for the fault
                // handler activity, the catch branch adds that state and updates the workflow
                // before workitems are created.
                workflow.getActivityState(faultHandlerActivity.getId());
            } catch (ActivityStateNotFoundException e) {
                //Add the fault handler's activity state if the workflow has none yet
                workflow.addActivityState(faultHandlerActivity.getId(), faultHandlerActivity.getName(), faultHandlerActivity.isRepeatableInvoke());
                persistSvc.getWorkflowPersistentObjectApi().update(workflow);
            }

            // The fault handler's workitems are created from the faulted workitem and committed
            // together with any added activity state. A failure rolls both back.
            AbstractActivityTaskHandler taskHandler = faultHandlerActivity.getActivityTaskHandler();
            // Fault-handler workitems are created with the engine type this handler was built
            // with.
            taskHandler.createWorkitems(workflow, workitem, workflow.getSupervisorName(),
                    execEngineType);

            TransactionManager.commitTransaction();
        } catch (Exception e) {
            logger.error("Could not create fault handler activity", e);
            rollbackTransaction();
        }
    }

    /**
     * The only recipient is the workitem's performer. The notifier is built with the install owner
     * from the engine configuration and is not kept.
     */
    private void sendTaskFailedNotification(Activity activity, Workflow workflow, Workitem workitem) {
        List<String> recepientList = new ArrayList<String>();
        recepientList.add(workitem.getPerformerName());
        ProcessEngineRegistry processReg = ProcessEngineRegistry.getInstance();
        ProcessEngineConfiguration processEngConfig = processReg.getProcessEngineConfiguration();
        new BPMEmailNotifier(activity, NotificationEventTypes.TASK_FAILED,
                workflow, workitem, processEngConfig.getDocbaseInstallOwner(), recepientList);
    }

    /**
     * Resolves the activity through the process model cache, using the process and activity ids
     * looked up for the workitem.
     */
    private Activity getActivityForWorkitem(String workitemId) throws PersistenceException {
        String processId = persistSvc.getWorkitemPersistentObjectApi().lookupProcessIdForWorkitem(workitemId);
        String activityId = persistSvc.getWorkitemPersistentObjectApi().lookupActivityIdForWorkitem(workitemId);

        ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);

        return processModel.getActivity(activityId);
    }

    /**
     * Runs the activity's task handler between the before and after auto-execution events. If the
     * handler throws, the after event is not sent.
     */
    private void executeService(Workitem workitem, Workflow workflow, Activity activity)
            throws Exception {
        ActivityExecutorContext actExecCntx = new ActivityExecutorContext(workflow, workitem);
        AbstractActivityTaskHandler activityTaskHandler = activity.getActivityTaskHandler();

        WorkflowEventListeners.getInstance().sendAutoBeforeExecuteEvent(workflow, workitem);
        activityTaskHandler.executeWorkitem(actExecCntx, workflow.getSupervisorName(), execEngineType);
        WorkflowEventListeners.getInstance().sendAutoAfterExecuteEvent(workflow, workitem);
    }

    private List<Workitem> completeWorkitem(Workitem workitem, Workflow lockedWorkflow, Activity activity)
            throws Exception {

        List<Workitem> newlyCreatedWorkitems = new ArrayList<Workitem>();

        /*
         * An unfinished workitem is completed here; for a finished one
         * the pending automatic workitems are collected instead
         */
        if (workitem.getRuntimeState() != WorkItemRuntimeState.WI_STATE_FINISHED) {
            ActivityExecutorContext actExecCntx = new ActivityExecutorContext(lockedWorkflow, workitem);
            AbstractActivityTaskHandler activityTaskHandler = activity.getActivityTaskHandler();

            // The forward action is used, and the workitems the handler creates are returned.
            newlyCreatedWorkitems = activityTaskHandler.completeWorkitem(actExecCntx, lockedWorkflow.getSupervisorName(), ActivityAction.FORWARD_WORKITEM);
        } else {
            // For a finished workitem, every workitem id the automatic lookup returns is loaded,
            // not only ones tied to this workitem.
            Set<String> automaticWorkitemIds = persistSvc.getWorkitemPersistentObjectApi()
                    .lookupAutomaticWorkitems();
            Workitem witemCreated;

            for (String autoWorkitemId : automaticWorkitemIds) {
                witemCreated = persistSvc.getWorkitemPersistentObjectApi().load(autoWorkitemId, true);
                newlyCreatedWorkitems.add(witemCreated);
            }//end for
        }

        return newlyCreatedWorkitems;
    }

    /**
     * Rolls back only when a transaction is active, so it can be called after a commit or after a
     * failed begin. Rollback errors are logged, not thrown.
     */
    private static void rollbackTransaction() {
        if (TransactionManager.isTransactionActive()) {
            try {
                TransactionManager.rollBackTransaction();
            } catch (Exception ignore) {
                logger.warn("RollbackFailure", ignore);
            }
        }
    }
} //end class
