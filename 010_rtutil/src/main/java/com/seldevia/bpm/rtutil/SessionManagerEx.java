package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.impl.session.SessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

/**
 * An extension to Documentum SessionManager. This uses the ThreadLocal to maintain a session
 * local to the thread.
 * 
 *
 */
public class SessionManagerEx extends SessionManager implements IDfSessionManager
{

	/**
	 * Each thread has one reused session and a count of extra getSession() hand-outs beyond the
	 * first. For example, getSession, getSession, release, release moves the counter 0, 1, 0, and
	 * only the second release returns the session.
	 */
	private ThreadLocal<IDfSession> localSession = new ThreadLocal<IDfSession>();
	private ThreadLocal<Integer> localSessionRefCounter = new ThreadLocal<Integer>() 
	{
		@Override protected Integer initialValue() 
		{
			return new Integer(0);
		}
	};
	
	
	/**
	 * Calls super.newSession() and stores the returned session in local store
	 * 
	 * @param docbase
	 * @return session
	 */
	@Override
	public IDfSession newSession(String docbase) throws DfServiceException 
	{
		// Always replaces this thread's local session and resets its counter. The previous local
		// session is then released as an ordinary one.
		IDfSession session = super.newSession(docbase);
		DfLogger.debug(this, "Created session {0} using newSession() ", new String[]{getSessionIdQuietly(session)}, null);
		setLocalSession(session);
		return session;
	}

	/**
	 * First tries to get the session from the local store. If no local session is found
	 * then do a newSession().
	 * 
	 * @param docbase
	 * @return session
	 */
	@Override
	public IDfSession getSession(String docbase) throws DfServiceException 
	{
		IDfSession session = getLocalSession();
		if (session == null) 
		{
			DfLogger.debug(this, "No local session found, creating the session using sessionMgr.newSession()", null, null);
			session = newSession(docbase);
		} 
		else if (!isLocalSessionFor(session, docbase)) 
		{
			DfLogger.debug(this, "Local session belongs to another docbase, creating an ordinary session", null, null);
			session = super.newSession(docbase);
		} 
		else 
		{
			DfLogger.debug(this, "Got the local session {0}", new String[]{getSessionIdQuietly(session)}, null);
			incrementLocalSessionRefCounter();
		}
		return session;
	}

	/**
	 *  - checks if the session is owned by this sessionMgr
	 *  - if session is the local session, check the local reference counter. If 0, then release the session. 
	 *    else decrement the local reference counter.
	 *  - if not local session, release the session
	 *      
	 * @param session
	 */
	@Override
	public void release(IDfSession session) 
	{
		// Sessions from another manager are rejected before any counting.
		if (session.getSessionManager() != this) 
		{
			throw new IllegalArgumentException("Session is not owned by this session manager");
		}
		
		try
		{
			// Sessions are compared by session id, not by reference.
			if (isLocalSession(session)) 
			{
				if (localSessionRefCounter.get() == 0) 
				{
					clearLocalSession();
					DfLogger.debug(this, "Releasing the local session {0}", new String[]{getSessionIdQuietly(session)}, null);
					super.release(session);
				} 
				else 
				{
					decrementLocalSessionRefCounter();
				}
			} 
			else 
			{
				DfLogger.debug(this, "Releasing the session {0}", new String[]{getSessionIdQuietly(session)}, null);
				super.release(session);
			}
		}
		catch(DfException ex)
		{
		}
	}

	@Override
	public void flushSessions() 
	{
		// Only the calling thread's local session and counter are cleared; other threads keep
		// theirs.
		super.flushSessions();
		clearLocalSession();
		resetLocalSessionRefCounter();
	}
	
	private void setLocalSession(IDfSession session) 
	{
		DfLogger.debug(this, "Setting local session to {0}", new String[]{getSessionIdQuietly(session)}, null);
		localSession.set(session);
		resetLocalSessionRefCounter();
	}
	
	private void clearLocalSession() 
	{
		DfLogger.debug(this, "Removing the local session {0}", new String[]{getSessionIdQuietly(getLocalSession())}, null);
		localSession.remove();
	}
	
	private boolean isLocalSession(IDfSession session) throws DfException
	{
		IDfSession localSession = this.localSession.get();
		return (localSession != null && 
				localSession.getSessionId().equals(session.getSessionId()));
	}
	
	private void incrementLocalSessionRefCounter() 
	{
		DfLogger.debug(this, "Incrementing local reference counter for the session {0}", new String[]{getSessionIdQuietly(getLocalSession())}, null);
		localSessionRefCounter.set(localSessionRefCounter.get() + 1);
	}
	
	private void decrementLocalSessionRefCounter() 
	{
		DfLogger.debug(this, "Decrementing local reference counter for the session {0}", new String[]{getSessionIdQuietly(getLocalSession())}, null);
		localSessionRefCounter.set(localSessionRefCounter.get() - 1);
	}
	
	private void resetLocalSessionRefCounter() 
	{
	    localSessionRefCounter.set(0);
	}
	
	/**
	 * Used only for log arguments. Any failure, including a null session, gives "".
	 */
	private String getSessionIdQuietly(IDfSession session)
	{
		try
		{
			return session.getSessionId();
		}
		catch(Throwable th) 
		{
		    DfLogger.debug(this, "Couldn't get the session id", null, th);
			return "";
		}
	}

	private IDfSession getLocalSession()
	{
		return localSession.get();
	}

	private boolean isLocalSessionFor(IDfSession session, String docbase)
	{
		try
		{
			return session.getDocbaseName().equalsIgnoreCase(docbase);
		}
		catch(DfException ex)
		{
			return false;
		}
	}
}
