/*
 * Typed store of workitems keyed by String, built on the implementation handed to its constructor.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.state.Workitem;

public class WorkitemDataStore extends DataStore<String, Workitem>
{
    protected WorkitemDataStore(AbstractDataStoreImpl<String, Workitem> dataStoreImpl)
    {
        super(dataStoreImpl);
    }
}
