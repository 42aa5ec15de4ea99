/*
 * Helpers that start a session transaction only when none is active, so nested callers share the
 * outer one. beginTrans returns whether it started a transaction, and that flag must be passed to
 * commitTrans and handleRollbackIfReqd so only the starter commits or aborts. Every DfException is
 * wrapped in a TransactionException.
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

public class DocbaseTransactionUtils {
    public static boolean beginTrans(IDfSession session) throws TransactionException {
        boolean newTxCreated = false;
        try {
            if (!isTransacted(session)) {
                session.beginTrans();
                newTxCreated = true;
            }
            return newTxCreated;
        } catch (DfException e) {
            throw new TransactionException("Failed while beginning a Transaction ", e);
        }
    }

    public static boolean isTransacted(IDfSession session) throws TransactionException {
        try {
            return session.isTransactionActive();
        } catch (DfException e) {
            throw new TransactionException("Error occurred while finding if session is transacted.", e);
        }
    }

    public static void commitTrans(IDfSession session, boolean newTxCreated) throws TransactionException {
        if (newTxCreated) {
            try {
                session.commitTrans();
            } catch (DfException e) {
                throw new TransactionException("Failed while committing a Transaction ", e);
            }
        }
    }

    /**
     * Aborts only a transaction this caller started and that is still active, so calling it after
     * commitTrans does nothing.
     */
    public static void handleRollbackIfReqd(IDfSession session, boolean newTxCreated)
            throws TransactionException {
        try {
            if (newTxCreated && isTransacted(session)) {
                session.abortTrans();
            }
        } catch (DfException e) {
            throw new TransactionException("Failed while aborting a Transaction ", e);
        }
    }
}
