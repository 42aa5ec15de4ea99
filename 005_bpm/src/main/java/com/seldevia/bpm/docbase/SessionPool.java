/*
 * Hands out DFC sessions for one docbase from a shared manager: getSession reuses a released
 * session first-in first-out or opens a new one, releaseSession puts it back in the free list, and
 * destroy releases every session ever opened, free or not, then clears the manager's identities.
 * All three are synchronized on the pool.
 */
package com.seldevia.bpm.docbase;

import com.seldevia.fc.client.DfIdentityException;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.List;

public class SessionPool 
{
	private IDfSessionManager manager;
	private String docbaseName;
	private List<IDfSession> freeSessionList;
	private List<IDfSession> sessionList;
	
	public SessionPool(IDfSessionManager manager, String docbaseName)
	{
		this.manager = manager;
		this.docbaseName = docbaseName;
		freeSessionList = new ArrayList<IDfSession>();
		sessionList = new ArrayList<IDfSession>();
	}
	public synchronized IDfSession getSession()
	throws DfServiceException, DfIdentityException
	{
		if(freeSessionList.isEmpty())
		{
		    DfLogger.debug(this, "creating session for threads",new String[]{},null);
			IDfSession sess = this.manager.newSession(docbaseName);
			sessionList.add(sess);
			return sess;
		}
		else
		{
			return freeSessionList.remove(0);
		}
	}
	public synchronized void releaseSession(IDfSession session)
	{
		freeSessionList.add(session);
	}
	public synchronized void destroy()
	{
		for (IDfSession session : sessionList)
		{
			try
			{
				// Failures are swallowed so one bad session does not stop the rest from being
				// released.
				manager.release(session);
			}
			catch(Throwable t)
			{
				
			}
		}
		manager.clearIdentities();
	}
}
