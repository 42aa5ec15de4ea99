/*
 * Adapts a repository session to the engine's transactional-resource contract so it can take part
 * in a larger transaction. The session is either fetched from the registry's session manager for
 * the configured repository or wrapped as given. A flag set at construction decides whether this
 * wrapper owns the session's transaction and its lifetime. Callers run begin, then commit or
 * rollback, and both of those end by releasing an owned session back to the manager, so the
 * wrapper is done after either one.
 */
package com.seldevia.bpm.engine.persistence.docbase;

import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionBeginException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionCommitException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionPrepareException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;

public class DocbaseSession
		implements
			TransactionalResource<IDfSession> {

	private IDfSession session;

	// False when the wrapped session already had an active transaction; such a
	// session is then neither committed nor released here.
	private boolean txStartedInsideGlobalTx = true;

	/**
	 * A session fetched here keeps the flag at true, so this wrapper both commits it and releases
	 * it.
	 */
	public DocbaseSession() throws DfException {
		IDfSessionManager sessMgr = ProcessEngineRegistry.getInstance()
				.getDocbaseSessionManager();
		String docbaseName = ProcessEngineRegistry.getInstance()
				.getDocbaseName();
		session = sessMgr.getSession(docbaseName);
	}

	public DocbaseSession(IDfSession session)
			throws TransactionBeginException {
		this.session = session;

		try {
			// A transaction already open on the caller's session marks it as not owned, so commit
			// leaves it alone and it is never released here.
			if (session.isTransactionActive()) {
				txStartedInsideGlobalTx = false;
			}
		} catch (DfException e) {
			throw new TransactionBeginException("Exception while created "
					+ "DocbaseSession wrapper around IDfSession", e);
		}
	}

	@Override
	public void begin() throws TransactionBeginException {
		try {
			// Skipping beginTrans when a transaction is active lets an outer transaction carry on
			// instead of starting a second one.
			if (!session.isTransactionActive()) {
				session.beginTrans();
			}
		} catch (DfException dfe) {
			throw new TransactionBeginException(
					"Exception while starting session transaction", dfe);
		}
	}

	@Override
	public void prepare() throws TransactionPrepareException {
		// Nothing to do
	}

	@Override
	public void commit() throws TransactionCommitException {
		// If transaction was started inside DocbaseSession then only it will be
		// committed in docbase session.
		if (txStartedInsideGlobalTx) {
			try {
				if (session.isTransactionActive()) {
					session.commitTrans();
				}
			} catch (DfException e) {
				throw new TransactionCommitException(e);
			} finally {
				// The release runs even when commitTrans throws, so the session goes back to the
				// manager before the commit exception propagates.
				closeSession();
			}
		}
	}

	@Override
	public void rollback() throws TransactionRollbackException {
		try {
			// Unlike commit, this does not check the ownership flag, so an active transaction is
			// aborted even on a session that arrived with one; only the release depends on the
			// flag.
			if (session.isTransactionActive()) {
				session.abortTrans();
			}
		} catch (DfException e) {
			throw new TransactionRollbackException(e);
		} finally {
			closeSession();
		}
	}

	@Override
	public IDfSession getResource() {
		return session;
	}

	private void closeSession() {
		IDfSessionManager sessMgr = ProcessEngineRegistry.getInstance()
				.getDocbaseSessionManager();
		// A session that arrived with an active transaction stays with its caller, and a null
		// manager from the registry also skips the release.
		if (session != null && sessMgr != null && txStartedInsideGlobalTx) {
			sessMgr.release(session);
		}
	}

}
