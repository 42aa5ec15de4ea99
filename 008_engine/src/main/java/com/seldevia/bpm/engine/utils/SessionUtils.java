/*
 * Returns the docbase session registered as a transactional resource on the current global
 * transaction. Callers need an active transaction holding that resource, because both lookups are
 * dereferenced without checks.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.transaction.GlobalTransaction;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.TransactionalResourceNames;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfSession;

public class SessionUtils {

	public static IDfSession getSession() throws DfServiceException {
		IDfSession session = null;
		GlobalTransaction gtx = TransactionManager.getCurrentTransaction();
		TransactionalResource<IDfSession> tr =  gtx.getTransactionalResource(TransactionalResourceNames.DOCBASE_SESSION_RESOURCE);
        session =  tr.getResource();
		return session;
	}

}
