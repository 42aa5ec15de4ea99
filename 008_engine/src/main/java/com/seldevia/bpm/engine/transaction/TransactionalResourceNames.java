package com.seldevia.bpm.engine.transaction;

/**
 * Enum for the name of the global transactional resources
 */
public enum TransactionalResourceNames {
    /**
     * Transactional resource for state persistence
     */
    STATE_PERSISTENT_RESOURCE,
    /**
     * The capability to have a docbase session as a transactional resource. Using the global transaction
     * you can get the {@link com.seldevia.bpm.engine.persistence.docbase.DocbaseSession} to perform Docbase operations.
     * When you call commit on the global transaction the commit will get propagated to all the resources including the docbase session.
     */
     DOCBASE_SESSION_RESOURCE
    
}
