package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;

/**
 * Container class for the individual permanent data stores, e.g.<br/>
 *         - WorkflowDataStore <br/>
 *         - WorkitemDataStore<br/>
 *         - TimerStateDataStore <br/>
 *         <br/>
 *         This class contains the 'application data' and the objects cannot be
 *         accessed directly from outside the containing package.
 * 
 */
class PermanentDataStoreContainer extends DataStoreContainerImpl {

	/**
	 * Each store gets its own PermanentDataStoreImpl, so locks and data are kept per object type.
	 */
	public PermanentDataStoreContainer() {
		super(
		   new WorkflowDataStore(
		      new PermanentDataStoreImpl<String, Workflow>()
		   ), 
		   new WorkitemDataStore(
			  new PermanentDataStoreImpl<String, Workitem>()
		   ),
		   new TimerStateDataStore(
		      new PermanentDataStoreImpl<TimerKey, TimerState>()
		   )
		);
	}
	
	/**
	 * Each store releases only the calling thread's locks.
	 */
	public void releaseLocks() {
		getWorkflowDataStore().releaseLocks();
		getWorkitemDataStore().releaseLocks();;
		getTimerStateDataStore().releaseLocks();		
	}

	
	@Override
	public void clearData() {
		throw new MethodNotImplementedError("clearData");	
	}

	
}
