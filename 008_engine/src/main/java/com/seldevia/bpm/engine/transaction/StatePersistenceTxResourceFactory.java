package com.seldevia.bpm.engine.transaction;

/**
 * Factory for the state persistence transactional resource
 */
public interface StatePersistenceTxResourceFactory {
	/**
	 * Get the transactional resource for state persistence
	 */
	TransactionalResource getStatePersistTransactionalResource();
}
