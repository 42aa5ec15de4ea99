package com.seldevia.bpm.Utils.report;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfLoginInfo;

/**
 * Class responsible for keeping an IDfSessionmanager object
 * which can be used to open an IDfSession on docbase <docbaseName> for
 * the given <loginUserName>
 *
 */
public class ConnectionManager
   {
   /**
    * Created once in the constructor; every session is acquired and released through it.
    */
   private IDfSessionManager sessionManager = null;

   /**
    * Set a sessionmanager for given <loginUserName> and <password>
    * on docbase <docbaseName>.
    * @param docbaseName
    * @param loginUserName
    * @param loginDomainName
    * @param password
    * @throws com.seldevia.fc.common.DfException
    */
   public ConnectionManager(String docbaseName,String loginUserName,String loginDomainName, String password)
           throws DfException
       {
       // The identity is registered for docbaseName, so getSession only works for that same
       // repository.
       sessionManager = createSessionManager(docbaseName,loginUserName,loginDomainName,password);
       }

    /**
    * Returns IDfSession for given docbase and IDfSessionManager
    * @param docbase
    * @throws DfException
    */
   public IDfSession getSession(String docbase) throws DfException
   {
       return sessionManager.getSession(docbase);
   }

   private IDfSessionManager createSessionManager(String docbaseName,String loginUserName, String loginDomainName,String password)
           throws DfException
       {
       IDfSessionManager sm = getSessionManager(docbaseName,loginUserName,password);
       // getSessionManager has already set an identity for this key on a new manager, so this
       // branch replaces it when a domain is given.
       if(!sm.hasIdentity(docbaseName) || (loginDomainName != null && loginDomainName.length() > 0))
           {
           sm.clearIdentity(docbaseName);
           IDfClientX clientX = new DfClientX();
           clientX.getLocalClient();
           IDfLoginInfo loginInfo = clientX.getLoginInfo();
           loginInfo.setUser(loginUserName);
           loginInfo.setDomain(loginDomainName);
           loginInfo.setPassword(password);
           sm.setIdentity(docbaseName,loginInfo);
           }

       return sm;
       }

    /**
     * Always builds a new session manager, so managers are never shared between ConnectionManager
     * instances.
     */
    private static IDfSessionManager getSessionManager(String connectionKey,String user, String password)
        throws DfException
    {
        IDfSessionManager sessionManager = DfClient.getLocalClient().newSessionManager();
        if (!sessionManager.hasIdentity(connectionKey))
        {
            IDfLoginInfo info = new DfLoginInfo();
            info.setUser(user);
            info.setPassword(password);
            sessionManager.setIdentity(connectionKey, info);
        }
            
        return sessionManager;
    }


   /**
    * releases the session from the sessionmanager
    * @param s
    * @throws java.lang.Exception
    */
   public void release(IDfSession s) throws Exception
       {
       // Accepts null so it can be called from finally blocks after a failed getSession.
       if(s != null)
           sessionManager.release(s);
       }

}
