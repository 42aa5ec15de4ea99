// Stands in for the outside repository client library (com.seldevia.fc): the session manager (identities per repository,
// sessions, manager-level transactions).
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfSessionManager implements IDfSessionManager {
    private final Map<String, IDfLoginInfo> identities = new HashMap<String, IDfLoginInfo>();
    private final List<Repository> transactionRepos = new ArrayList<Repository>();
    private String principalName;
    private String locale;
    private boolean transaction;
    private boolean rollbackOnly;

    public DfSessionManager() {
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    public synchronized void setIdentity(String docbaseName, IDfLoginInfo loginInfo) throws DfServiceException {
        if (identities.containsKey(DfClient.repository(docbaseName)))
            throw new DfServiceException("DM_SESSION_E_IDENTITY_EXISTS: an identity is already set for " + docbaseName);
        identities.put(DfClient.repository(docbaseName), loginInfo);
    }

    public synchronized IDfLoginInfo getIdentity(String docbaseName) {
        return identities.get(DfClient.repository(docbaseName));
    }

    public synchronized boolean hasIdentity(String docbaseName) {
        return identities.containsKey(DfClient.repository(docbaseName));
    }

    public synchronized void clearIdentity(String docbaseName) {
        identities.remove(DfClient.repository(docbaseName));
    }

    public synchronized void clearIdentities() {
        identities.clear();
    }

    public void flushSessions() {
    }

    public void authenticate(String docbaseName) throws DfIdentityException, DfAuthenticationException, DfPrincipalException, DfServiceException {
        IDfLoginInfo li = getIdentity(docbaseName);
        if (li == null)
            throw new DfIdentityException("DM_SESSION_E_NO_IDENTITY: no identity is set for repository " + docbaseName);
        try {
            DfClient.checkLogin(docbaseName, li);
        } catch (DfAuthenticationException e) {
            throw e;
        } catch (DfException e) {
            throw new DfAuthenticationException(e.getMessage(), e);
        }
    }

    public IDfSession getSession(String docbaseName) throws DfIdentityException, DfAuthenticationException, DfPrincipalException, DfServiceException {
        return newSession(docbaseName);
    }

    public IDfSession newSession(String docbaseName) throws DfIdentityException, DfAuthenticationException, DfPrincipalException, DfServiceException {
        authenticate(docbaseName);
        try {
            Repository repo = Repository.open(DfClient.repository(docbaseName));
            synchronized (this) {
                if (transaction && !transactionRepos.contains(repo)) {
                    if (!repo.inTransaction())
                        repo.begin();
                    transactionRepos.add(repo);
                }
            }
            return new DfSession(this, repo, getIdentity(docbaseName));
        } catch (DfServiceException e) {
            throw e;
        } catch (DfException e) {
            throw new DfServiceException(e.getMessage(), e);
        }
    }

    /** Gives the session back: it is disconnected. */
    public void release(IDfSession session) {
        try {
            if (session != null)
                session.disconnect();
        } catch (DfException e) {
            // a session that cannot disconnect is already gone
        }
    }

    /** Sessions obtained from now on share one transaction per repository, committed or aborted here. */
    public synchronized void beginTransaction() throws DfServiceException {
        if (transaction)
            throw new DfServiceException("DM_SESSION_E_TRANSACTION_ACTIVE: the session manager already has a transaction");
        transaction = true;
        rollbackOnly = false;
    }

    public synchronized void commitTransaction() throws DfServiceException {
        if (!transaction)
            throw new DfServiceException("DM_SESSION_E_NO_TRANSACTION: the session manager has no transaction");
        if (rollbackOnly) {
            abortTransaction();
            throw new DfServiceException("DM_SESSION_E_ROLLBACK_ONLY: the transaction was marked rollback-only and was aborted");
        }
        for (Repository r : transactionRepos)
            r.commit();
        transactionRepos.clear();
        transaction = false;
    }

    public synchronized void abortTransaction() throws DfServiceException {
        for (Repository r : transactionRepos)
            r.abort();
        transactionRepos.clear();
        transaction = false;
    }

    public synchronized boolean isTransactionActive() {
        return transaction;
    }

    public synchronized void setTransactionRollbackOnly() {
        rollbackOnly = true;
    }

    public synchronized boolean getTransactionRollbackOnly() {
        return rollbackOnly;
    }

    public void beginClientControl() {
    }

    public void endClientControl() throws DfServiceException {
    }

    public IDfSessionManagerStatistics getStatistics() {
        return null;
    }

    public IDfSessionManagerConfig getConfig() {
        return null;
    }

    public IDfSessionManagerEventListener setListener(IDfSessionManagerEventListener listener) {
        return null;
    }

    public IDfScopeManager getScopeManager() {
        return null;
    }
}
