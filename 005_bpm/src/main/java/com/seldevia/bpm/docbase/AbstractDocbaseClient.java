/*
 * Base for docbase clients that keeps one DFC session manager per thread: the constructor takes
 * the thread's manager from a ThreadLocal, creating it on first use, so all clients built on the
 * same thread share it. Subclasses register login identities keyed by docbase and server config
 * through addCredentialsToSessionManager, then use getSessionManager to open sessions. destroy
 * clears the shared manager's identities and drops this instance's reference, so it should be the
 * last call on the instance.
 */
package com.seldevia.bpm.docbase;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfLoginInfo;

public abstract class AbstractDocbaseClient
   implements DocbaseClient
{
    //--------------------------------------------------------------------------
    // static members
    //--------------------------------------------------------------------------
    
    private static ThreadLocal sessionManagers = new ThreadLocal ();
    
    
    
    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------
    protected AbstractDocbaseClient ()
        throws DfException
    {
        this.sessionManager = getThreadLocalSessionManager ();
    }
    
    public void destroy ()
    {
        // Because the manager is shared per thread, this also removes identities registered by
        // other clients on the same thread.
        this.sessionManager.clearIdentities ();
        this.sessionManager = null;
    }
    
    //--------------------------------------------------------------------------
    
    protected void addCredentialsToSessionManager (String user, String password, String docbase, String serverConfig)
        throws DfServiceException
    {
        String connectionKey = makeDocbaseConnectionKey (docbase, serverConfig);
        
        synchronized (this)
        {
            // Only the first identity for a key is kept; a later call with another user or
            // password for the same key changes nothing.
            if (this.sessionManager.hasIdentity (connectionKey) == false)
            {
                IDfLoginInfo info = new DfLoginInfo ();
                info.setUser (user);
                info.setPassword (password);
                
                this.sessionManager.setIdentity (connectionKey, info);
            }
        }
    }
    
    protected void addCredentialsToSessionManager (String user, String docbase, String serverConfig)
        throws DfServiceException
    {
        addCredentialsToSessionManager (user, "", docbase, serverConfig);
    }

    //--------------------------------------------------------------------------
    
    protected IDfSessionManager getSessionManager ()
    {
        return this.sessionManager;
    }
    
    //--------------------------------------------------------------------------

    protected static String makeDocbaseConnectionKey (String docbase, String serverConfig)
    {
        // Example: ("repo", "cfg") gives "repo.cfg"; ("repo.cfg", "cfg") stays "repo.cfg"; a null
        // serverConfig returns docbase unchanged.
        if ((serverConfig != null) && (docbaseNameIncludesServerConfig (docbase) == false))
        {
            docbase = docbase + "." + serverConfig;
        }
        
        return docbase;
    }
    
    private static boolean docbaseNameIncludesServerConfig (String docbase)
    {
        // A dot at position 0 does not count, so ".x" still gets the suffix.
        return (docbase.indexOf ('.')) > 0;
    }

    //--------------------------------------------------------------------------
    
    private IDfSessionManager getThreadLocalSessionManager()
    throws DfException {
    	IDfSessionManager sessionMgr = (IDfSessionManager)sessionManagers.get();
    	// Created once per thread and never removed from the ThreadLocal, so later instances on
    	// this thread reuse it even after destroy.
    	if (sessionMgr == null){
    		sessionMgr = DfClient.getLocalClient().newSessionManager();
    		sessionManagers.set(sessionMgr);
    	}
    	return sessionMgr;
    }
    
    //--------------------------------------------------------------------------
    
    private IDfSessionManager sessionManager;
}
