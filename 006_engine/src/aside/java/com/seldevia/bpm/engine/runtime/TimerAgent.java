/*
 * Polls every 10 seconds for expired timers, first pre timers and then post timers, until
 * stopTimer clears the run flag. For each expired key it takes the timer definition from the
 * cached process model, using the key's process id, activity id and timer name. In one transaction
 * it then loads the timer state, runs the timer's actions, sends a timer-expired event, deletes
 * the stored state and commits. A failure on one timer is printed and its transaction rolled back,
 * and the remaining timers are still processed.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.exceptions.TimerExecutionException;
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.model.timers.TimerAction;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;
import com.seldevia.fc.common.DfLogger;

import java.util.List;
import java.util.Set;

public class TimerAgent implements Runnable{
	
	/**
	 * Run flag checked once per cycle; stopTimer sets it false, so the loop exits only after the
	 * current cycle and its sleep end.
	 */
	boolean continuousRun = true;

	@Override
	public void run() {
		// check for two kind of timers: pre timers and post timers.

		while (continuousRun) {
			PersistenceService svc = ProcessEngineRegistry.getInstance().getPersistSvc();

			// First check for the pre timers. 
			// Check if there is any timer.
			try {
				// The pre and post lookups sit in separate try blocks, so a persistence failure
				// fetching pre timers does not stop post timers from being processed in the same
				// cycle.
				Set<TimerKey> expiredPreTimerKeys = svc.getTimerStatePersistentObjectApi().getAllExpiredPreTimers();
				processTimerExpirations(expiredPreTimerKeys,true);
			} catch (PersistenceException e) {
				e.printStackTrace();
			}

			try {
				Set<TimerKey> expiredPostTimerKeys = svc.getTimerStatePersistentObjectApi().getAllExpiredPostTimers();
				processTimerExpirations(expiredPostTimerKeys,false);
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
			
			// Sleeping for 10 seconds in each cycle.
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				
			}
		}

	}

	/**
	 * The preTimer flag selects between getPreTimer and getPostTimer on the activity; the key
	 * supplies the process id, activity id and timer name used in the lookups.
	 */
	private void processTimerExpirations(Set<TimerKey> expiredTimerKeys, boolean preTimer) {
		for (TimerKey expiredTimerKey : expiredTimerKeys) {
			// Do not let any exception in the execution of one timer state
			// affect the execution of the other timer states.
			
			PersistenceService peristSvc = null;
			try {
				ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(
						expiredTimerKey.getProcessId());
				Activity activity = processModel.getActivity(expiredTimerKey.getActivityId());
				Timer timer = null;
				if (preTimer) {
					timer = activity.getPreTimer(expiredTimerKey.getTimerName());
				} else {
					timer = activity.getPostTimer(expiredTimerKey.getTimerName());
				}
				
				// Process the timer.
				// 1. Execute the timer action/s
				// 2. Send the timer expired event.
				// 3. Delete the expired timer.
				
				List<TimerAction> timerActions = timer.getTimerActions();
				// peristSvc stays null until the model and timer lookups above succeed, so the
				// catch block tries a rollback only for failures from here on.
				peristSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
				TransactionManager.beginTransaction();
				TimerState expiredTimerState = peristSvc.getTimerStatePersistentObjectApi().load(expiredTimerKey, true);
				// A TimerExecutionException is logged and skips the rest of this timer's actions,
				// but the event, the delete and the commit still happen; any other exception goes
				// to the outer catch and rolls back.
				try {
					for (TimerAction timerAction : timerActions) {
						timerAction.execute(expiredTimerState);
					}
				} catch (TimerExecutionException t) {
					DfLogger.error(this, "Exception encountered during execution of timer for '"+activity.getName()+"'", null, t);
				}
				WorkflowEventListeners.getInstance().sendTimerExpiredEvent(expiredTimerState);
				try {
					// A state that is already gone does not block the commit.
					peristSvc.getTimerStatePersistentObjectApi().delete(expiredTimerKey);
				} catch (ObjectNotFoundException ignore) {}
				
				TransactionManager.commitTransaction();
			} catch (Exception ex) {
				ex.printStackTrace();
				if (peristSvc != null && TransactionManager.isTransactionActive())
				{
					try {
						TransactionManager.rollBackTransaction();
					} catch (TransactionRollbackException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	public void stopTimer() {
		continuousRun = false;
	}

}
