/*
 * Groups workflow, workitem and timer-state data stores, each backed by its own
 * TemporaryDataStoreImpl, in a DataStoreContainerImpl.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;

/**
 * Class contains temporary data stores for workflows, workitems and
 * timer states.
 *
 */
class TemporaryDataStoreContainer extends DataStoreContainerImpl {


	public TemporaryDataStoreContainer() {
		// Every instance builds new backing stores; workflows and workitems use String keys, timer
		// states use TimerKey keys.
		super(
			new WorkflowDataStore(
			   new TemporaryDataStoreImpl<String, Workflow>()
			), 
			new WorkitemDataStore(
			   new TemporaryDataStoreImpl<String, Workitem>()
			),
		    new TimerStateDataStore(
		       new TemporaryDataStoreImpl<TimerKey, TimerState>()
		    )
		);
	}


}
