/*
 * Typed store of workflows keyed by String, built on the implementation handed to its constructor.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.state.Workflow;

public class WorkflowDataStore extends DataStore<String, Workflow>
{
    protected WorkflowDataStore(AbstractDataStoreImpl<String, Workflow> dataStoreImpl)
    {
        super(dataStoreImpl);
    }
}
