/*
 * Supplies the engine's persistence service backed by in-memory stores. The constructor builds one
 * typed API wrapper each for workflows and work items, both keyed by String, and one for timer
 * states, keyed by TimerKey. Each wrapper sits over an InMemoryPersistentObjectApiImpl given the
 * same permanent data source type. The getters hand out those same instances for the service's
 * lifetime, while the transaction resource factory is created anew on each call.
 */
package com.seldevia.bpm.engine.persistence.inmemory;

import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.TimerStatePersistentObjectApi;
import com.seldevia.bpm.engine.persistence.WorkflowPersistentObjectApi;
import com.seldevia.bpm.engine.persistence.WorkitemPersistentObjectApi;
import com.seldevia.bpm.engine.persistence.inmemory.store.InMemoryPersistentObjectApiImpl;
import com.seldevia.bpm.engine.persistence.inmemory.store.PermanentDataSourceTypes;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.transaction.StatePersistenceTxResourceFactory;
import com.seldevia.bpm.engine.transaction.inmemory.InMemoryStatePersistenceTxResourceFactory;

public class InMemoryPersistenceService implements PersistenceService {

	/**
	 * Kept so that transaction resource factories made later use the same data source type as the
	 * object APIs.
	 */
	private PermanentDataSourceTypes permanentDataSourceType;

	private WorkflowPersistentObjectApi workflowPersistentObjectApi;
	private WorkitemPersistentObjectApi workitemPersistentObjectApi;
	private TimerStatePersistentObjectApi timerStatePersistentObjectApi;

	public InMemoryPersistenceService(PermanentDataSourceTypes permanentDataSourceType) {
		this.permanentDataSourceType = permanentDataSourceType;

		workflowPersistentObjectApi = new WorkflowPersistentObjectApi(
				new InMemoryPersistentObjectApiImpl<String, Workflow>(String.class, Workflow.class, permanentDataSourceType));

		workitemPersistentObjectApi = new WorkitemPersistentObjectApi(
				new InMemoryPersistentObjectApiImpl<String, Workitem>(String.class, Workitem.class, permanentDataSourceType));

		timerStatePersistentObjectApi = new TimerStatePersistentObjectApi(
				new InMemoryPersistentObjectApiImpl<TimerKey, TimerState>(TimerKey.class, TimerState.class, permanentDataSourceType));
	}

	@Override
	public StatePersistenceTxResourceFactory getStatePersistenceTxResourceFactory() {
		// Each call returns a fresh factory, so callers never share one, yet every factory is tied
		// to the same data source type as the stores.
		return new InMemoryStatePersistenceTxResourceFactory(permanentDataSourceType);
	}

	@Override
	public WorkflowPersistentObjectApi getWorkflowPersistentObjectApi() {
		return workflowPersistentObjectApi;
	}

	@Override
	public WorkitemPersistentObjectApi getWorkitemPersistentObjectApi() {
		return workitemPersistentObjectApi;
	}

	@Override
	public TimerStatePersistentObjectApi getTimerStatePersistentObjectApi() {
		return timerStatePersistentObjectApi;
	}

}
