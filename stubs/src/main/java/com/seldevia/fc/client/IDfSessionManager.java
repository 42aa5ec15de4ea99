// Stands in for the outside repository client library (com.seldevia.fc): the session manager.
package com.seldevia.fc.client;

import com.seldevia.fc.common.IDfLoginInfo;

public interface IDfSessionManager {
    void setPrincipalName(String principalName);
    String getPrincipalName();
    void setLocale(String locale);
    String getLocale();
    void setIdentity(String docbaseName, IDfLoginInfo loginInfo) throws DfServiceException;
    IDfLoginInfo getIdentity(String docbaseName);
    boolean hasIdentity(String docbaseName);
    void clearIdentity(String docbaseName);
    void clearIdentities();
    void flushSessions();
    void authenticate(String docbaseName) throws DfIdentityException, DfAuthenticationException, DfPrincipalException, DfServiceException;
    IDfSession getSession(String docbaseName) throws DfIdentityException, DfAuthenticationException, DfPrincipalException, DfServiceException;
    IDfSession newSession(String docbaseName) throws DfIdentityException, DfAuthenticationException, DfPrincipalException, DfServiceException;
    void release(IDfSession session);
    void beginTransaction() throws DfServiceException;
    void commitTransaction() throws DfServiceException;
    void abortTransaction() throws DfServiceException;
    boolean isTransactionActive();
    void setTransactionRollbackOnly();
    boolean getTransactionRollbackOnly();
    void beginClientControl();
    void endClientControl() throws DfServiceException;
    IDfSessionManagerStatistics getStatistics();
    IDfSessionManagerConfig getConfig();
    IDfSessionManagerEventListener setListener(IDfSessionManagerEventListener listener);
    IDfScopeManager getScopeManager();
}
