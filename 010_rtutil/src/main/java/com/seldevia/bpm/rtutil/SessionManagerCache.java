package com.seldevia.bpm.rtutil;

import com.seldevia.bpm.rtutil.cache.LRUCache;
import com.seldevia.bpm.rtutil.cache.LRUCacheEntryFactory;
import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfLoginInfo;

/**
 * Singleton cache of Session Managers. This cache is indexed with a SessionManagerKey object.
 * 
 */
public class SessionManagerCache
{
    /**
     * Entries are keyed by docbase, user and ticket, so a new ticket for the same user gets its
     * own session manager.
     */
    private LRUCache<SessionManagerKey, IDfSessionManager> lruCache;
    private SessionManagerFactory sessionMgrFactory;
    private static final int MAX_ENTRIES = 100;
    private static final int MIN_ENTRIES = 10;
    /**
     * Created when the class loads; all callers share this one cache.
     */
    private static SessionManagerCache singleton = new SessionManagerCache();
    
    //no public constructors
    private SessionManagerCache()
    {
        lruCache = new LRUCache<SessionManagerKey, IDfSessionManager>(
                                    MIN_ENTRIES, MAX_ENTRIES, true);
        sessionMgrFactory = new SessionManagerFactory();
    }
    
    public static IDfSessionManager getSessionManager(String docbase, String userName, String ticket) throws Exception
    {
        return singleton.getSessionManagerFromMap(docbase, userName, ticket);
    }
    
    /**
     * Get the session manager from the LRU cache. The session manager should work for the 
     * given docbase/user/ticket. If not create a new session manager, else return the existing.
     * 
     * @param docbase
     * @param userName
     * @param ticket
     * @return sessMgr
     * @throws Exception
     */
    private IDfSessionManager getSessionManagerFromMap(String docbase, String userName, String ticket) throws Exception
    {
        IDfSessionManager sessMgr = null;
        
        SessionManagerKey sessMgrKey = new SessionManagerKey(docbase, userName, ticket);
        // The factory is passed in so the cache can build and check entries.
        sessMgr = lruCache.getValue(sessMgrKey, sessionMgrFactory);
        
        return sessMgr;
    }

    
    private static class SessionManagerFactory implements LRUCacheEntryFactory<SessionManagerKey, IDfSessionManager>
    {
        @Override
        public IDfSessionManager createEntry(SessionManagerKey key) throws Exception 
        {
            //use the local client to return a session manager
            IDfSessionManager sessMgr = DfClient.getLocalClient().newSessionManager();
            
            // Set its identity to point to the docbase with the user credentials
            IDfLoginInfo loginInfo = new DfClientX().getLoginInfo();
            loginInfo.setUser(key.getUserName());
            // The ticket is given as the password.
            loginInfo.setPassword(key.getTicket());
            sessMgr.setIdentity(key.getDocbase(), loginInfo);
            
            DfLogger.debug(this, "Creating a new " + "Session Manager in thread : " +
                Thread.currentThread().getId(), new Object[] {}, null);

            return sessMgr;
        }
        
        /**
         * Try the session-manager. The entry is valid only if it can
         * create a new session for the docbase.
         */
        @Override
        public boolean isEntryValid(SessionManagerKey key, IDfSessionManager value)
        {
            IDfSession session = null;
            if(value != null)
            {   
                try                
                {
                    session = value.newSession(key.getDocbase());
                    return true;
                }
                catch(Exception ex)
                {
                    DfLogger.debug(this, "Session Manager test failed", new Object[] {}, ex);
                }
                finally
                {
                    if(session != null)
                    {
                        value.release(session);
                    }
                }                
            }
            return false;
        }
    }

}
