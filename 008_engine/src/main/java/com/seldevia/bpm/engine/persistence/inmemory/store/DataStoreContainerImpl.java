/*
 * Groups the workflow, work-item and timer-state stores and picks one by class. One lookup matches
 * the requested store class and casts the store to it. The other matches only the object class,
 * ignoring the key class, and casts unchecked. Both return null for any other class, and clearData
 * empties all three stores.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.state.DataObject;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;

class DataStoreContainerImpl implements DataStoreContainer {

	protected WorkflowDataStore workflowDataStore;
	protected WorkitemDataStore workitemDataStore;
	protected TimerStateDataStore timerStateDataStore;

	DataStoreContainerImpl(WorkflowDataStore workflowDataStore,
			WorkitemDataStore workitemDataStore,
			TimerStateDataStore timerStateDataStore) {
		this.workflowDataStore = workflowDataStore;
		this.workitemDataStore = workitemDataStore;
		this.timerStateDataStore = timerStateDataStore;
	}

	@Override
	public WorkflowDataStore getWorkflowDataStore() {
		return workflowDataStore;
	}

	@Override
	public WorkitemDataStore getWorkitemDataStore() {
		return workitemDataStore;
	}

	@Override
	public TimerStateDataStore getTimerStateDataStore() {
		return timerStateDataStore;
	}

	@Override
	public <U, V extends DataObject<U, V>, W extends DataStore<U, V>> W getDataStore(
			Class<W> dataStoreClass) {
		W dataStore = null;

		// Matching uses exact class equality, so a subclass of one of the store types gets null.
		if (dataStoreClass.equals(WorkflowDataStore.class)) {
			dataStore = dataStoreClass.cast(getWorkflowDataStore());
		} else if (dataStoreClass.equals(WorkitemDataStore.class)) {
			dataStore = dataStoreClass.cast(getWorkitemDataStore());
		} else if (dataStoreClass.equals(TimerStateDataStore.class)) {
			dataStore = dataStoreClass.cast(getTimerStateDataStore());
		}

		return dataStore;
	}

	@Override
	public <U, V extends DataObject<U, V>> DataStore<U, V> getDataStore(
			Class<U> keyClass, Class<V> objectClass) {
		DataStore<?, ?> dataStore = null;

		// Only objectClass decides here: asking with Workflow.class and any keyClass still returns
		// the workflow store.
		if (objectClass.equals(Workflow.class)) {
			dataStore = getWorkflowDataStore();
		} else if (objectClass.equals(Workitem.class)) {
			dataStore = getWorkitemDataStore();
		} else if (objectClass.equals(TimerState.class)) {
			dataStore = getTimerStateDataStore();
		}

		return (DataStore<U, V>) dataStore;
	}

	@Override
	public void clearData() {
		getWorkflowDataStore().clearData();
		getWorkitemDataStore().clearData();
		getTimerStateDataStore().clearData();
	}
}
