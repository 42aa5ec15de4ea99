/*
 * Runs one transaction across named resources and notifies registered listeners around its
 * outcome. Construction makes the instance the current thread's transaction and adds a
 * state-persistence resource from the factory. Commit prepares all resources, fires before-commit
 * callbacks, commits all resources, fires after-completion callbacks and clears the thread's
 * transaction. Rollback rolls each resource back, notifies listeners and always clears the
 * thread's transaction.
 */
package com.seldevia.bpm.engine.transaction;

import com.seldevia.bpm.engine.persistence.docbase.DocbaseSession;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionBeginException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;
import com.seldevia.bpm.engine.utils.Utils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalTransactionImpl implements GlobalTransaction {
	private String transactionId;
	/**
	 * Holds listeners registered with any priority other than 1; they are notified after the
	 * high-priority list in every event.
	 */
	private List<TransactionSynchronization> lowPriorityTxSyncListeners = new ArrayList<TransactionSynchronization>();
	private List<TransactionSynchronization> highPriorityTxSyncListeners = new ArrayList<TransactionSynchronization>();
	/**
	 * Holds at most one resource per name, and the first one added is kept. As a HashMap, the
	 * order in which resources begin, prepare, commit or roll back is not fixed.
	 */
	private Map<TransactionalResourceNames, TransactionalResource<?>> txResources = new HashMap<TransactionalResourceNames, TransactionalResource<?>>();

	public GlobalTransactionImpl(
			StatePersistenceTxResourceFactory statePersistTxFactory) {

		this.transactionId = Utils.generateUniqueId();

		//Add itself as the thread local tx
		TransactionThreadLocal.getInstance().set(this);
		
		this.addTransactionalResource(
				TransactionalResourceNames.STATE_PERSISTENT_RESOURCE,
				statePersistTxFactory.getStatePersistTransactionalResource());
		

	}

	public GlobalTransactionImpl(
			StatePersistenceTxResourceFactory statePersistTxResFactory, IDfSession session)
			throws TransactionBeginException {
		this(statePersistTxResFactory);

		// Wraps the caller's session. Because the state resource was already added by the chained
		// constructor and names are distinct, both resources exist before beginTx runs.
		TransactionalResource<IDfSession> txRes = new DocbaseSession(session);
		this.addTransactionalResource(
				TransactionalResourceNames.DOCBASE_SESSION_RESOURCE, txRes);

		
	}

	@Override
	public String getTransactionId() {
		return this.transactionId;
	}

	@Override
	public void beginTx() throws TransactionBeginException {
		for (TransactionalResource txResource : txResources.values())
			txResource.begin();
	}

	@Override
	public void commitTx() throws TransactionException {
		// Every resource is prepared before any listener runs or any resource commits, so a
		// prepare failure propagates with nothing committed and no callbacks fired.
		for (TransactionalResource txResource : txResources.values())
			txResource.prepare();

		sendPreCommitEvent();
		
		for (TransactionalResource txResource : txResources.values()) {
			txResource.commit();
		}
		
		sendPostCommitEvent();
		
		
		//Set tx thread local to null
		TransactionThreadLocal.getInstance().set(null);
		
	}


	@Override
	public void rollbackTx() throws TransactionRollbackException {
		// The finally clears the thread's transaction even if a resource rollback throws, so
		// TransactionManager can begin a new one. In that case the rollback listeners are not
		// notified.
		try {
			for (TransactionalResource txResource : txResources.values()) {
				txResource.rollback();
			}
	
			sendPostRollbackEvent();
		} finally {
			TransactionThreadLocal.getInstance().set(null);
		}
	}

	@Override
	public  void addTransactionalResource(TransactionalResourceNames resourceName, TransactionalResource resource) {
		// Null resources are ignored. A name that is already present keeps its existing resource,
		// so a later add under the same name has no effect.
		if(resource == null) return;
		
		if(!txResources.containsKey(resourceName)) {
			txResources.put(resourceName, resource);

		}
	}

	@Override
	public TransactionalResource getTransactionalResource(TransactionalResourceNames resourceName) {
		//Inserts the docbase session resource on demand
		TransactionalResource txRes = txResources.get(resourceName);
		// Only the docbase session is created lazily; a missing resource under any other name
		// yields null. If creating the session throws DfException, the trace is printed and null
		// is returned.
		if(txRes == null && resourceName.equals(TransactionalResourceNames.DOCBASE_SESSION_RESOURCE)) {
			try {
				txRes = new DocbaseSession();
				addTransactionalResource(TransactionalResourceNames.DOCBASE_SESSION_RESOURCE, txRes);
			} catch (DfException e) {
				e.printStackTrace();
			}
		}
		return txRes;
		
	}

	@Override
	public void addTransactionSynchronizationListener(
			TransactionSynchronization listener) {
		// The contains check, which uses equals, stops a listener from being added twice and so
		// from being notified twice for one event.
		if(!lowPriorityTxSyncListeners.contains(listener))
			lowPriorityTxSyncListeners.add(listener);
	}

	@Override
	public void addTransactionSynchronizationListener(
			TransactionSynchronization listener,
			int priority) {
		//Priority 1 means high priority
		if(priority == 1) {
			if(!highPriorityTxSyncListeners.contains(listener))
				highPriorityTxSyncListeners.add(listener);
		} else {
			this.addTransactionSynchronizationListener(listener);
		}
	}


	private void sendPreCommitEvent() {
		//High priority tx sync listeners go first
		for (TransactionSynchronization syncListener : highPriorityTxSyncListeners)
			syncListener.beforeCommit();
	
		//followed by low priority ones
		for (TransactionSynchronization syncListener : lowPriorityTxSyncListeners)
			syncListener.beforeCommit();
	}

	private void sendPostCommitEvent() {
		// Listeners are notified in the same order as before-commit: high priority, then low, each
		// in registration order. The lists are copied, since a listener may register new ones
		// (a notification mail's execution context does).
		for (TransactionSynchronization syncListener : new ArrayList<TransactionSynchronization>(highPriorityTxSyncListeners))
			syncListener.afterCompletion(TransactionStatus.TX_COMMITTED);
	
		for (TransactionSynchronization syncListener : new ArrayList<TransactionSynchronization>(lowPriorityTxSyncListeners))
			syncListener.afterCompletion(TransactionStatus.TX_COMMITTED);
	}

	/**
	 * Mirrors sendPostCommitEvent with the rolled-back status, and iterates copies of both lists
	 * for the same reason.
	 */
	private void sendPostRollbackEvent() {
		for (TransactionSynchronization syncListener : new ArrayList<TransactionSynchronization>(highPriorityTxSyncListeners))
			syncListener.afterCompletion(TransactionStatus.TX_ROLLEDBACK);
	
		for (TransactionSynchronization syncListener : new ArrayList<TransactionSynchronization>(lowPriorityTxSyncListeners))
			syncListener.afterCompletion(TransactionStatus.TX_ROLLEDBACK);
	}

}
