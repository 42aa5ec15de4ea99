/*
 * Declares the single entry point to state persistence: a factory for transaction resources plus
 * separate persistent-object APIs for workflows, work items and timer states.
 */
package com.seldevia.bpm.engine.persistence;

import com.seldevia.bpm.engine.transaction.StatePersistenceTxResourceFactory;

/**
 * 
 * This class provides access to the state persistence layer
 * 
 * 
 */
public interface PersistenceService {

	public StatePersistenceTxResourceFactory getStatePersistenceTxResourceFactory();
	
	public WorkflowPersistentObjectApi getWorkflowPersistentObjectApi();
	
	public WorkitemPersistentObjectApi getWorkitemPersistentObjectApi();
	
	public TimerStatePersistentObjectApi getTimerStatePersistentObjectApi();
}
