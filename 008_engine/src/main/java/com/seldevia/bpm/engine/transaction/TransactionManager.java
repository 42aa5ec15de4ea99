/*
 * Static entry point for thread-scoped transactions. Begin creates a GlobalTransactionImpl, which
 * registers itself in TransactionThreadLocal, and starts it; commit and rollback act on whatever
 * transaction that thread local holds. Calling begin while a transaction is active, or commit or
 * rollback when none is, throws.
 */
package com.seldevia.bpm.engine.transaction;

import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionBeginException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionCommitException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionException;
import com.seldevia.bpm.engine.transaction.exceptions.TransactionRollbackException;
import com.seldevia.fc.client.IDfSession;

public class TransactionManager {
	private static StatePersistenceTxResourceFactory statePersistTxResFactory;
	
	static {
		// Runs once when the class is first used, so ProcessEngineRegistry must already supply its
		// persistence service by then; all transactions share this factory.
		statePersistTxResFactory = ProcessEngineRegistry.getInstance().getPersistSvc().getStatePersistenceTxResourceFactory();
	}
	

	/**
	 * The session is wrapped as the transaction's docbase resource. The no-argument overload
	 * leaves that resource to be created on first request.
	 */
	public static void beginTransaction(IDfSession session) throws TransactionBeginException {
		GlobalTransaction tx = TransactionThreadLocal.getInstance().get();
		if(tx == null) {
			tx = new GlobalTransactionImpl(statePersistTxResFactory,session);
			tx.beginTx();
		} else {
			// Transactions do not nest: a second begin on the same thread fails, and the message
			// names the active transaction's id.
			throw new TransactionBeginException("Transaction "+ tx.getTransactionId() + " is already active in this context. " +
					"You must first commit or rollback existing transaction before starting a new one.");
		}
	}
	
	
	public static void beginTransaction() throws TransactionBeginException {
		GlobalTransaction tx = TransactionThreadLocal.getInstance().get();
		if(tx == null) {
			tx = new GlobalTransactionImpl(statePersistTxResFactory);
			tx.beginTx();
		} else {
			throw new TransactionBeginException("Transaction "+ tx.getTransactionId() + " is already active in this context. " +
					"You must first commit or rollback existing transaction before starting a new one.");
		}
	}

	
	
	public static void commitTransaction() throws TransactionException {
		GlobalTransaction tx = TransactionThreadLocal.getInstance().get();
		if(tx == null) {
			throw new TransactionCommitException("There is no active transaction to commit");
		} else {
			tx.commitTx();
		}
		
	}
	
	public static void rollBackTransaction() throws TransactionRollbackException {
		GlobalTransaction tx = TransactionThreadLocal.getInstance().get();
		if(tx == null) {
			throw new TransactionRollbackException("There is no active transaction to rollback");
		} else {
			tx.rollbackTx();
		}
	}

	
    public static boolean isTransactionActive()  {
    	if(getCurrentTransaction() == null) return false;
    	return true;
    }

	public static GlobalTransaction getCurrentTransaction() {
		return TransactionThreadLocal.getInstance().get();
	}

}
