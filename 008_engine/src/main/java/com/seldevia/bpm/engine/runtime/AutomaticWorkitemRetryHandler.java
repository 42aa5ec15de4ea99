/*
 * Decides what happens after an automatic activity's workitem fails: while retries remain it
 * schedules another attempt, otherwise it applies the failure action set on the activity
 * performer. retryExecution joins the caller's transaction or opens its own, calls evaluateRetry,
 * then possibly one of stopExecution, continueExecution or terminateWorkflow, and commits only a
 * transaction it opened. The finally block rolls back such a transaction if the commit was never
 * reached. All data access goes through one persistence service taken from the registry when the
 * class is initialized.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.model.activity.AbstractActivityTaskHandler;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityAction;
import com.seldevia.bpm.engine.model.activity.ActivityPerformer;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.exceptions.AutomaticWorkitemRetryHandleFailedException;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.WorkItemRuntimeState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;

import java.util.Date;

//When a workitem of automatic activity fails, there might be a need to retry the processing of 
//that workitem/activity. A workflow designer can specify a number of attributes associated to 
//its activity such as (no of retries, time in minutes between the retries, action to take when 
//max retry has reached). When such activity fails, this handler will be called to retry the 
//execution of that Activity.
/**
 * Handles retries for automatic activities which fail.
 *
 */
public class AutomaticWorkitemRetryHandler {
	/**
	 * Read once at class initialization; whatever the registry returns then is used for every
	 * later call.
	 */
	private static PersistenceService persistSvc  = ProcessEngineRegistry.getInstance().getPersistSvc();;	
	
	public static void retryExecution(Activity activity, String workitemId) throws AutomaticWorkitemRetryHandleFailedException{
		// Records whether this call owns the transaction; only an owned transaction is committed
		// here or rolled back in the finally block.
		boolean newTxCreated = false;
		try{
			if (!TransactionManager.isTransactionActive()){
				TransactionManager.beginTransaction();
				newTxCreated = true;
			}		
			ActivityPerformer activityPerformer = activity.getActivityPerformer();
			boolean retryThisTime = evaluateRetry(activity.getProcessId(), workitemId, activityPerformer);
			// A failure action is applied only when no retry was scheduled; an unmatched action
			// does nothing, but an owned transaction is still committed.
			if(!retryThisTime){
				switch(activityPerformer.getActivityFailureAction()){
				case STOP_EXECUTION:
					stopExecution(workitemId);
					break;
				case CONTINUE_EXECUTION:
					continueExecution(activity, workitemId);
					break;
				case TERMINATE_WORKFLOW:
					terminateWorkflow(workitemId);
					break;
				default:
					break;
				}
			}
			if(newTxCreated){
				TransactionManager.commitTransaction();
			}
		} catch (Exception e) {
			// Any failure, including one from a failure action, is wrapped with the activity name;
			// the finally block then rolls back an owned transaction that is still active.
			throw new AutomaticWorkitemRetryHandleFailedException("Failed during Automatic Activity Retry Execution: "+activity.getName(), e);
		} finally{
			handleRollbackIfReqd(newTxCreated);			
		}	
	}

	private static void terminateWorkflow(String workitemId) throws Exception{
		Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, true);
		Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), true);
		// Goes through the engine API, so this throws ProcessEngineNotInitializedException if no
		// engine has been created.
		ProcessEngineManager.getProcessEngineApi().terminateWorkflow(workflow.getKey(), workflow.getSupervisorName());
	}	

	//Completes the workitem through the activity's task handler
	private static void continueExecution(Activity activity, String workitemId) throws Exception {
		Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
		Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), true);
		// Once the task handler has forwarded the workitem, its holder is cleared and both the
		// workitem and the workflow are written back.
		completeWorkitem(workitem, workflow, activity);
		workitem.setHeldBy(null);
		persistSvc.getWorkitemPersistentObjectApi().update(workitem);
		persistSvc.getWorkflowPersistentObjectApi().update(workflow);
	}

	private static void stopExecution(String workitemId) throws Exception{
		Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
		// The fault reason is read before the workitem is changed, so the paused event carries the
		// original failure.
		Exception e = workitem.getFaultedReason();
		Workflow workflow = persistSvc.getWorkflowPersistentObjectApi().load(workitem.getWorkflowId(), false);
		// Resetting the count to 0 means anyRetriesLeft sees the full retry budget again if this
		// workitem runs later. The workflow is loaded only to build the event and is not updated.
		workitem.setExecRetriedCount(0);
		workitem.setState(WorkItemRuntimeState.WI_STATE_PAUSED);	
		WorkflowEventListeners.getInstance().sendWorkitemPaused(workflow, workitem, e);
		workitem.setHeldBy(null);
		persistSvc.getWorkitemPersistentObjectApi().update(workitem);		 
	}

	private static boolean evaluateRetry(String processId, String workitemId, ActivityPerformer activityPerformer) throws Exception{
		Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, false);
		boolean areAnyRetriesLeft = anyRetriesLeft(activityPerformer, workitem);
		if(areAnyRetriesLeft){
			workitem.incrementExecRetriedCount();

			int retryInterValInMins = activityPerformer.getRetryIntervalInMinutes();
			// The interval is converted to milliseconds and added to the current time; for
			// example, 5 minutes gives 5*60*1000 = 300000 ms from now.
			long futureTimeInMillis = System.currentTimeMillis() + (retryInterValInMins*60*1000);
			Date futureDate = new Date(futureTimeInMillis);
			workitem.setNextRetryDate(futureDate);
			WorkflowEventListeners.getInstance().sendAutoExecutionWillRetryEvent(processId, workitem.getWorkflowId(),
					workitem.getActivityId(), workitem.getKey(), workitem.getExecRetriedCount(), futureDate);
			workitem.setHeldBy(null);
			// The workitem is released and saved as dormant with its next retry date; nothing here
			// runs it again.
			workitem.setState(WorkItemRuntimeState.WI_STATE_DORMANT);
			persistSvc.getWorkitemPersistentObjectApi().update(workitem);
		}
		return areAnyRetriesLeft;
	}

	public static boolean anyRetriesLeft(ActivityPerformer activityPerformer,
			Workitem workitem) {
		// Example: with retries enabled and a maximum of 3, a count of 2 returns true and a count
		// of 3 returns false. With retries disabled, it returns false whatever the count.
		if(activityPerformer.isRetryOnFailure() && (activityPerformer.getMaximumRetries() > workitem.getExecRetriedCount())){
			return true;
		}		
		return false;
	}	

	private static void handleRollbackIfReqd(boolean newTxCreated){
		// The active check skips rollback after a successful commit; a rollback failure is only
		// printed and never reaches the caller.
		if(newTxCreated && TransactionManager.isTransactionActive()){
			try { 
				TransactionManager.rollBackTransaction();	
			} catch (TransactionRollbackException e) {
				e.printStackTrace();
			}
		}
	}

	private static void completeWorkitem(Workitem workitem,
			Workflow lockedWorkflow, Activity activity) throws Exception {
		ActivityExecutorContext actExecCntx = new ActivityExecutorContext(lockedWorkflow, workitem);
		AbstractActivityTaskHandler activityTaskHandler = activity.getActivityTaskHandler();
		// The workitem is completed as a FORWARD_WORKITEM action, in the name of the workflow's
		// supervisor, using a context that wraps the locked workflow and the workitem.
		activityTaskHandler.completeWorkitem(actExecCntx, lockedWorkflow.getSupervisorName(), 
				ActivityAction.FORWARD_WORKITEM);
	}
}
