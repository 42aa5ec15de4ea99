/*
 * Presents an already open repository session as a session manager, so code that asks a manager
 * for sessions gets that one session back. Most calls pass straight to the underlying manager.
 * getSession, release and the transaction methods consult two flags set in the constructors:
 * whether the session came from outside, and whether a transaction was already active then.
 * getSession builds a SessionAdapter only when no session is cached, and release returns a session
 * to the underlying manager only when it was created that way.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.fc.client.DfAuthenticationException;
import com.seldevia.fc.client.DfIdentityException;
import com.seldevia.fc.client.DfPrincipalException;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfScopeManager;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSessionManagerConfig;
import com.seldevia.fc.client.IDfSessionManagerEventListener;
import com.seldevia.fc.client.IDfSessionManagerStatistics;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfRuntimeException;
import com.seldevia.fc.common.IDfLoginInfo;

public class SessionManagerAdapter implements IDfSessionManager {

	/**
	 * The real manager most calls delegate to, taken from the session or passed in.
	 */
	private IDfSessionManager docbaseSessionMgr;
	private String docbaseName;
	
	private IDfSession session = null;
	
	/**
	 * True while the cached session came from the caller; release then leaves it alone.
	 */
	private boolean docbaseSessionCreatedOutside = false;
	/**
	 * When true, the caller's transaction was already open, so begin, commit and abort here are
	 * skipped to leave it under the caller's control.
	 */
	private boolean docbaseSessionTxCreatedOutside = false;

	public SessionManagerAdapter(IDfSession session) throws DfException {
		docbaseName = session.getDocbaseName();
		docbaseSessionMgr = session.getSessionManager();
		// The caller's session is wrapped in a SessionAdapter here, while the second constructor
		// stores it unwrapped.
		this.session = new SessionAdapter(session);
		docbaseSessionCreatedOutside = true;
		// Read only once, so a transaction the caller starts or ends later does not change this
		// flag.
		docbaseSessionTxCreatedOutside = session.isTransactionActive();
		
	}
	
	public SessionManagerAdapter(IDfSession session, IDfSessionManager sessionManager) throws DfException {
		docbaseName = session.getDocbaseName();
		this.session = session;
		docbaseSessionMgr = sessionManager;
		docbaseSessionCreatedOutside = true;
		docbaseSessionTxCreatedOutside = session.isTransactionActive();
		
	}

	@Override
	public void setPrincipalName(String principalName) {
		docbaseSessionMgr.setPrincipalName(principalName);
	}

	@Override
	public String getPrincipalName() {
		return docbaseSessionMgr.getPrincipalName();
	}

	@Override
	public void setLocale(String locale) {
		docbaseSessionMgr.setLocale(locale);
	}

	@Override
	public String getLocale() {
		return docbaseSessionMgr.getLocale();
	}

	@Override
	public void setIdentity(String docbaseName, IDfLoginInfo loginInfo) throws DfServiceException {
		docbaseSessionMgr.setIdentity(docbaseName, loginInfo);
	}

	@Override
	public IDfLoginInfo getIdentity(String docbaseName) {
		return docbaseSessionMgr.getIdentity(docbaseName);
	}

	@Override
	public boolean hasIdentity(String docbaseName) {
		return docbaseSessionMgr.hasIdentity(docbaseName);
	}

	@Override
	public void clearIdentity(String docbaseName) {
		docbaseSessionMgr.clearIdentity(docbaseName);
	}

	@Override
	public void clearIdentities() {
		docbaseSessionMgr.clearIdentities();		
	}

	@Override
	public void flushSessions() {
		docbaseSessionMgr.flushSessions();
	}

	/**
	 * Accepts any repository name without checking credentials or throwing.
	 */
	public void authenticate(String docbaseName) throws DfIdentityException,
			DfAuthenticationException, DfPrincipalException, DfServiceException {
		// Intentionally does nothing
	}

	@Override
	public IDfSession getSession(String docbaseName)
			throws DfIdentityException, DfAuthenticationException,
			DfPrincipalException, DfServiceException {
		// Returns the cached session whatever name is passed; the name is used only when a new
		// SessionAdapter must be built.
		IDfSession session = this.session;
		if (session == null) {
			session = new SessionAdapter(this ,docbaseName );
			this.session = session;
			// A session made here belongs to this adapter, so both flags are cleared and release
			// and the transaction methods act on the underlying manager.
			docbaseSessionCreatedOutside = false;
			docbaseSessionTxCreatedOutside = false;
		}
		return session;
	}

	@Override
	public IDfSession newSession(String docbaseName)
			throws DfIdentityException, DfAuthenticationException,
			DfPrincipalException, DfServiceException {
		// Opens no separate session; callers get the same cached instance as getSession.
		return getSession(docbaseName);
	}

	@Override
	public void release(IDfSession session) {
		if (!docbaseSessionCreatedOutside){
			// The cast requires a SessionAdapter; any other session type throws ClassCastException
			// here.
			SessionAdapter mockSession = (SessionAdapter) session;
			if (mockSession!=null && mockSession.getDocbaseSession().isConnected()) {
				try 
				{
					docbaseSessionMgr.release(mockSession.getDocbaseSession());
				} catch (DfRuntimeException ignore) {}
				this.session = null;
			}
		}		
	}

	@Override
	public void beginTransaction() throws DfServiceException {
		if (!docbaseSessionTxCreatedOutside){
			docbaseSessionMgr.beginTransaction();
		}
		
	}

	@Override
	public void commitTransaction() throws DfServiceException {
		if (!docbaseSessionTxCreatedOutside){
			docbaseSessionMgr.commitTransaction();
		}
		
	}

	@Override
	public void abortTransaction() throws DfServiceException {
		if (!docbaseSessionTxCreatedOutside){
			docbaseSessionMgr.abortTransaction();
		}
		
	}

	@Override
	public boolean isTransactionActive() {
		return docbaseSessionMgr.isTransactionActive();
	}

	@Override
	public void setTransactionRollbackOnly() {
		docbaseSessionMgr.setTransactionRollbackOnly();
	}

	@Override
	public boolean getTransactionRollbackOnly() {
		return docbaseSessionMgr.getTransactionRollbackOnly();
	}

	@Override
	public void beginClientControl() {
		docbaseSessionMgr.beginClientControl();
		
	}

	@Override
	public void endClientControl() throws DfServiceException {
		docbaseSessionMgr.endClientControl();		
	}

	@Override
	public IDfSessionManagerStatistics getStatistics() {
		return docbaseSessionMgr.getStatistics();
	}

	@Override
	public IDfSessionManagerConfig getConfig() {
		return docbaseSessionMgr.getConfig();
	}

	@Override
	public IDfSessionManagerEventListener setListener(
			IDfSessionManagerEventListener listener) {
		return docbaseSessionMgr.setListener(listener);
	}

	@Override
	public IDfScopeManager getScopeManager() {
		return docbaseSessionMgr.getScopeManager();
	}


	public IDfSessionManager getDocbaseSessionMgr() {
		return this.docbaseSessionMgr;
	}

}
