/*
 * Supplies the state-persistence resource for in-memory storage, building each one for the data
 * source type given at construction.
 */
package com.seldevia.bpm.engine.transaction.inmemory;

import com.seldevia.bpm.engine.persistence.inmemory.store.InMemoryTransactionalDataSource;
import com.seldevia.bpm.engine.persistence.inmemory.store.PermanentDataSourceTypes;
import com.seldevia.bpm.engine.transaction.StatePersistenceTxResourceFactory;
import com.seldevia.bpm.engine.transaction.TransactionalResource;

public class InMemoryStatePersistenceTxResourceFactory implements StatePersistenceTxResourceFactory {
	private PermanentDataSourceTypes permanentDataSourceType;

	public InMemoryStatePersistenceTxResourceFactory(PermanentDataSourceTypes permanentDataSourceType) {
		this.permanentDataSourceType = permanentDataSourceType;	
		
	}
	@Override
	public TransactionalResource getStatePersistTransactionalResource() {
		// Returns a fresh data source on each call, so each GlobalTransaction, which asks once in
		// its constructor, gets its own.
		return new InMemoryTransactionalDataSource(permanentDataSourceType);
	}

}
