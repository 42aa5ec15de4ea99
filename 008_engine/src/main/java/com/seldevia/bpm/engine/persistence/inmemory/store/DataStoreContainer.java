/*
 * Gives callers the workflow, workitem and timer-state stores, and finds other stores by key and
 * object classes or by store class.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.state.DataObject;

public interface DataStoreContainer {

	public WorkflowDataStore getWorkflowDataStore();

	public WorkitemDataStore getWorkitemDataStore();

	public TimerStateDataStore getTimerStateDataStore();
	
	public <U, V extends DataObject<U, V>> DataStore<U, V> getDataStore(Class<U> key, Class<V> object);
	
	/**
	 * The passed store class fixes the return type W, so callers need no cast.
	 */
	public <U, V extends DataObject<U, V>, W extends DataStore<U, V>> W getDataStore(Class<W> dataStore);

	public void clearData();
}
