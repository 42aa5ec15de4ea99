/*
 * Polls persisted timer states in a loop and fires the expired ones, pre-timers first and then
 * post-timers, sleeping 10 seconds between rounds until stopTimer clears the run flag. For each
 * expired key it finds the timer definition in the cached process model, runs the timer's action
 * on the loaded timer state, deletes that state and sends a timer-expired event, all in one
 * transaction per timer. A failure on one timer is printed and its transaction rolled back, and
 * the loop goes on to the next key.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.timers.Timer;
import com.seldevia.bpm.engine.model.timers.TimerAction;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;

import java.util.Set;

public class TimerAgent implements Runnable {

	/**
	 * Checked once per round, so after stopTimer the loop ends only once the current round and its
	 * sleep are done.
	 */
	boolean continuousRun = true;

	public void run() {

		while(continuousRun){

			// Fetched again each round, so a persistence service swapped in the registry takes
			// effect on the next poll.
			PersistenceService svc = ProcessEngineRegistry.getInstance().getPersistSvc();

			try {			
				Set<TimerKey> expiredPreTimerKeys = svc.getTimerStatePersistentObjectApi().getAllExpiredPreTimers();
				processTimerExpirations(expiredPreTimerKeys, true); 
			} catch (PersistenceException e) {
				e.printStackTrace();
			}

			// Post-timers have their own try block, so a query failure for pre-timers does not
			// skip them.
			try {			
				Set<TimerKey> expiredPostTimerKeys = svc.getTimerStatePersistentObjectApi().getAllExpiredPostTimers();
				processTimerExpirations(expiredPostTimerKeys, false); 
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
			try {
				// 10000 ms between rounds; an interrupt is swallowed and the loop continues while
				// the flag is set.
				Thread.sleep(10000);
			} catch (InterruptedException e) {} 
		}
	}

	private void processTimerExpirations(Set<TimerKey> expiredTimerKeys, boolean preTimer){

		for(TimerKey expiredTimerKey :  expiredTimerKeys){
			PersistenceService peristSvc = null;
			try {
				ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(expiredTimerKey.getProcessId());
				Activity activity = processModel.getActivity(expiredTimerKey.getActivityId());

				Timer timer = null;
				if(preTimer){
					timer = activity.getPreTimer(expiredTimerKey.getTimerName());
				} else {
					timer = activity.getPostTimer(expiredTimerKey.getTimerName());
				}
				TimerAction timerAction = timer.getTimerAction();	
				// Assigned just before the transaction opens; the catch block uses it being
				// non-null to tell that a transaction may have been started.
				peristSvc = ProcessEngineRegistry.getInstance().getPersistSvc();		
				TransactionManager.beginTransaction();
				TimerState expiredTimerState = peristSvc.getTimerStatePersistentObjectApi().load(expiredTimerKey, true);
				timerAction.execute(expiredTimerState); 
				// A timer state already gone at delete time is ignored, so the event is still sent
				// and the transaction committed.
				try {
					peristSvc.getTimerStatePersistentObjectApi().delete(expiredTimerKey);
				} catch (ObjectNotFoundException ignore) {
				} 
				WorkflowEventListeners.getInstance().sendTimerExpiredEvent(expiredTimerState);
				TransactionManager.commitTransaction();
			} catch(Exception ex){
				ex.printStackTrace();
				// Failures in the model or timer lookup happen before any transaction is begun
				// here, so only later failures lead to a rollback.
				if(peristSvc != null && TransactionManager.isTransactionActive()){
					try {
						TransactionManager.rollBackTransaction();
					} catch (TransactionRollbackException e) {
						e.printStackTrace();
					}										
				}
			}		
		}
	}

	public void stopTimer(){
		continuousRun = false;
	}	
}
