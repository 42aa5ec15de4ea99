/*
 * Static helpers used while installing a packaged application into a repository through a session.
 * login opens the session and also stores it in the shared my_session field.
 * getExternalAppEnumeration and applyACLToFolders read that field instead of taking a session
 * argument, so login must run before either of them. openExternalApp reads an exported application
 * tree from a directory's objects subfolder, and getExternalAppEnumeration selects that tree's
 * children of a requested kind, ordered by version through getAppVector. The remaining helpers
 * check preconditions (superuser, server major version), run DQL or destroy the objects a query
 * lists, upload the installer log, set folder ACLs and fill repeating attributes.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationExistsException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Application;
import com.seldevia.ApplicationManager.DpsExportNode_Folder;
import com.seldevia.ApplicationManager.DpsExportNode_SysObject;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfLoginInfo;

import java.io.File;
import java.util.List;
import java.util.Vector;

class DfAppInstallerUtilities 
{

    /**
     * Set only by login and null until then, so every helper that reads it depends on an earlier
     * login call.
     */
    private static IDfSession 
        my_session;
 
    /**
     * Looks up the dm_type whose name matches, with quotes in the name escaped for the DQL
     * qualification; returns null when no type has that name.
     */
    static IDfType 
    getTypeObject(IDfSession session, String name) 
            throws DfException 
    {
        IDfType
            result;
        
        result = null;
        result = 
            (IDfType)
            session.getObjectByQualification(
                    "dm_type where name='" + 
                    DfUtil.escapeQuotedString(name)  + "'");
        
        if(result != null)
        {
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Stores the installer log file as a document named Installer Log in the application's folder.
     * If such a document already exists, it is checked out, given the new file and checked in.
     * Otherwise a new html document is created and linked to the application path. Nothing happens
     * when the file name, the application, its path or its folder id is null.
     */
    static void 
    copyLog(String logFilename, 
            IDfApplication dfApp, 
            IDfSession session)
            throws DfException
    {
        IDfSysObject
            docbaseObject;
        String
            applicationPath;
        IDfId
            appObjId;
        
        if(     logFilename != null &&
                dfApp != null              )
        {
            applicationPath = 
                dfApp.getApplicationPath();
            if(applicationPath != null)
            {
                //look for existing log document
                appObjId = 
                    dfApp.getFolderId();
                if(appObjId != null)
                {
                    //we have a live package
                    docbaseObject =
                        (IDfSysObject)
                        session.getObjectByQualification(
                                "dm_document where " + 
                                "(any i_folder_id = '" +
                                appObjId.getId() + "') and " +
                                "(object_name = '" +
                                "Installer Log" + "')");
                    if(docbaseObject != null)
                    {
                        docbaseObject.checkout();
                        docbaseObject.setFile(
                                logFilename);
                        // The false argument does not keep the lock after check-in, and null adds
                        // no version labels.
                        docbaseObject.checkin(
                                false, null);
                    }
                    else
                    {
                        //must create in docbase
                        docbaseObject =
                            (IDfSysObject)
                            session.newObject("dm_document");
                        docbaseObject.setObjectName(
                                "Installer Log");
                        docbaseObject.link(
                                applicationPath);
                        docbaseObject.setContentType("html");
                        docbaseObject.setFile(
                                logFilename);
                        docbaseObject.save();
                    }
                }
            }
        }
    }
    
    //determine whether the docApp to be installed is is an archive or directory
    //docAppArchivePath() returns null if the path is not a directory.
    //docAppArchivePath() guarantees the returned file is an existing directory
    static File 
    docAppArchivePath(String sourcePath) 
    {
        File 
            sourceFile;

        sourceFile = 
            new File(sourcePath);

        //if this is a directory, return it
        if( sourceFile.isDirectory() ) 
        {
            return 
                sourceFile;
        }

        return 
            null;
    }

    /**
     * Throws NumberFormatException when nv is null or not a decimal integer; for example "12"
     * gives 12 but "1.2" fails.
     */
    static int 
    toInt(String nv)
    {
        return 
            (new Integer(nv)).intValue();
    }
        
    /**
     * Returns the application node imported from sourcePath/objects, or null when sourcePath is
     * not a directory or has no objects entry.
     */
    static DpsExportNode
    openExternalApp(String appType, String sourcePath) 
            throws  DfException, 
                    DfDocAppException 
    {
        DpsExportNode 
            root;
        
        root = 
            null;
        if(((new File(sourcePath)).isDirectory()))
        {
            if(                 
                (new File(
                    sourcePath +       
                    File.separatorChar + 
                    "objects")).exists()) 
            {
                root = //application object
                    DpsExportNode.importApplication(
                            sourcePath + 
                            File.separatorChar +
                            "objects");
            }
        }
        return root;
    }
    
    /**
     * Collects the children of an application node that match appType and returns them in
     * ascending version order. node must be a DpsExportNode_Application because it is cast to one,
     * and a null node yields an empty enumeration. Folder children are matched by creation type:
     * for dmc_module the creation type must be dmc_module or a subtype of it, and for dm_folder it
     * must be neither. All other children match only when their type equals appType exactly.
     */
    static DfExternalAppEnumeration
    getExternalAppEnumeration(String appType, DpsExportNode node) 
            throws  DfException, 
                    DfDocAppException 
    {
        DpsExportNode_Application 
            root;
        DpsExportNode 
            ext;
        int 
            cnt;
        String 
            rootName;
        String 
            extType;
        // Holds the version strings in step with the nodes in enumVec_e; it is used only to keep
        // the nodes sorted.
        Vector 
            enumVec_v;
        Vector 
            enumVec_e;
        
        enumVec_v = new Vector();
        enumVec_e = new Vector();

        if(node != null)
        {
            root =
                (DpsExportNode_Application)node;
            rootName = root.getApplicationName();
            cnt = root.getNumberOfChildren();
            for(int i = 0; i < cnt; i++)
            {
                ext = root.getChildByIndex(i);
                if(ext != null)
                {
                    extType = ext.getType();
                    if(extType.equals("dm_folder"))
                    {
                        String crType = ((DpsExportNode_Folder)ext).getCreationType();
                        // Type lookups here go through the session saved by login rather than one
                        // passed in.
                        if(appType.equals("dmc_module"))
                        {
                            IDfType type = DfAppInstallerUtilities.getTypeObject(DfAppInstallerUtilities.my_session,crType);
                            if( type.isSubTypeOf(appType) || crType.equals(appType))
                            {
                                getAppVector(ext, enumVec_e, enumVec_v);
                            }
                        }
                        else if(appType.equals(extType))
                        {
                            IDfType type = DfAppInstallerUtilities.getTypeObject(DfAppInstallerUtilities.my_session,crType);
                            if( !(type.isSubTypeOf("dmc_module") || crType.equals("dmc_module")))
                            {
                                getAppVector(ext, enumVec_e, enumVec_v);
                            }
                        }
                    }
                    else
                    {
                        if(appType.equals(extType))
                        {
                            getAppVector(ext, enumVec_e, enumVec_v);
                        }
                    }
                }
            }
        }
        if(enumVec_e.size() > 0)
        {
          return new DfExternalAppEnumeration(enumVec_e);
        }
        else
        {
          return new DfExternalAppEnumeration(enumVec_e);
        }
    }
    /**
     * Inserts ext into enumVec_e at the position that keeps enumVec_v, its parallel list of
     * version strings, in ascending String.compareTo order, and returns enumVec_e. The order is
     * lexicographic, so "10.0" sorts before "9.0". Example: with versions ["1.0", "2.0"] and a new
     * "1.5", indexOf gives -1 and the loop stops at iter 1 because "1.5" <= "2.0". Both vectors
     * then insert at index 1.
     */
    static Vector getAppVector(DpsExportNode ext, Vector enumVec_e, Vector enumVec_v)
    {
        String v = ext.getVersion();
        int i = enumVec_v.indexOf(v);
        if(i == -1)
        {
            int iter = 0;
            for(iter = 0 ; iter<enumVec_v.size();iter++)
            {
              if(v.compareTo((String)enumVec_v.elementAt(iter))<=0)
              {
                break;
              }
            }
            if(iter == enumVec_v.size())
            {
              enumVec_v.addElement(v);
              enumVec_e.addElement(ext);
            }
            else
            {
              enumVec_v.insertElementAt(v, iter);
              enumVec_e.insertElementAt(ext,iter);
            }
        }
        else
        {
            // A version already present is inserted at the index of its first occurrence, so the
            // newest node with that version comes ahead of the earlier ones.
            if(i == 0)
            {
              enumVec_v.insertElementAt(v, 0);
              enumVec_e.insertElementAt(ext,0);
            }
            else
            {
              enumVec_v.insertElementAt(v, i);
              enumVec_e.insertElementAt(ext,i);
            }
    
        }
        return enumVec_e;
    }

	/**
	 * Opens a session on docBaseName with the given user, password and domain, and also saves it
	 * in my_session for the helpers that read it.
	 */
	static IDfSession
	    login(   
	        String userName, 
	        String userPassword, 
	        String docBaseName, 
	        String domain) 
	            throws  DfException 
	{
	    IDfClient
	        my_client;
	
	    //get the instance of local client
	    my_client = DfClient.getLocalClient();
	    IDfTypedObject
	        theObject;
	    theObject = null;
	    
	    //handle client configuration (install configuration and user overrides)
	    try{
	        theObject = my_client.getClientConfig();
	    }catch (Throwable e){
	        throw new DfException(e);
	    }
	            
	    if (theObject != null) {                
	        //turn off persistent caching; ignore clients that lack the attribute
	        try{
	            theObject.setBoolean(
	                "client_persistent_caching", 
	                false);
	        }catch (DfException e){
	            // Only an error whose message contains DM_API_E_BADATTRNAME is swallowed; any
	            // other DfException propagates and login fails.
	            if (-1 == e.getMessage().indexOf("DM_API_E_BADATTRNAME")){
	                throw e;
	            }else{
	            }
	       }
	    }
	    IDfClientX 
	      clientx = new DfClientX();
	    IDfLoginInfo
	        loginInfo;
	    
	    //get the LoginInfo object
	    loginInfo = clientx.getLoginInfo();
	    
	    //set user name and password
	    loginInfo.setUser(userName);
	    loginInfo.setPassword(userPassword);
	    loginInfo.setDomain(domain);
	
	    //create session
	    IDfSession    
	        session = my_client.newSession(docBaseName, loginInfo);
	    
	    if(session.isConnected())
	    {
	        // Flushes the session's cache once connected, before the session is handed out.
	        session.flushCache(true);
	    }
	    
	    my_session = session;
	    return session;
	}



	/**
	 * Reports through the installer's status output whether the session's current user is a
	 * superuser, and returns that flag. getUser(null) returns the logged-in user, and a null user
	 * counts as not a superuser. loginUser appears only in the message.
	 */
	static boolean 
    hasPermissions(
        DfAppInstaller pubSubsc,
        IDfSession session, 
        String loginUser, 
        String documentbase)
            throws 
                DfException 
    {
        IDfUser 
            currentUser;
        boolean 
            isSuperUser;

        isSuperUser = false;
        
        currentUser = session.getUser(null);

        if(currentUser != null)
        {
            isSuperUser = 
                currentUser.isSuperUser();
        }
        
        if(isSuperUser)
        {
            pubSubsc.disseminateStatus(
                    "<P>User \"" + loginUser + 
                    "\" has Super User privileges</P>");
        }
        else
        {
            pubSubsc.disseminateStatus(
                    "<P>User \"" + loginUser + 
                    "\" DOES NOT have Super User privileges</P>");
        }
        
        return isSuperUser;
  }
    
    /**
     * Allows installation only when the server's major version, taken as the first character of
     * getServerVersion, is 4 or higher. Example: "5.3.0" gives 5 and returns true. A first
     * character that is not a digit throws NumberFormatException, and an empty version string
     * throws StringIndexOutOfBoundsException.
     */
    static boolean 
    serverVersion(
        DfAppInstaller pubSubsc,
        IDfSession session)
            throws 
                DfException, 
                NumberFormatException
    {
        String 
            serverVersion;
        Integer
            version;
        String
            versionPart;
        
        serverVersion = "";

        //the major version is the first character of the server version
        serverVersion = 
            session.getServerVersion();

        versionPart = 
            String.valueOf(serverVersion.charAt(0));
        version = Integer.parseInt(versionPart);
        
        if(version >= 4)
        {
            pubSubsc.disseminateStatus(
                "<P>Server version is: " + 
                serverVersion + 
                ".   Installation is allowed</P>");
            return true;
        }
        else
        {
            pubSubsc.disseminateStatus(
                "<P>Server version is: " + 
                serverVersion + 
                ".   Installation is not allowed</P>");
            return false;
        }
    }

    /**
     * Creates a new application named docAppName; returns null instead of throwing when an
     * application with that name already exists.
     */
    static IDfApplication 
    createLivePackage(
            IDfSession session, 
            String docAppName)
                throws DfException
  {
      IDfApplication
            dfApp;
      
      dfApp = null;
      
      try
      {
          dfApp = 
              DfAppUtils.newApplication(
                  session, 
                  docAppName);
      }
      catch(  DfApplicationExistsException appExistsException)
      {
      }

      return dfApp;
  }

    /**
     * Treats a label as numeric when its first character, after lower-casing, is not a letter a to
     * z. For example, "1.0" and "_x" give true, while "CURRENT" and null give false. An empty
     * label throws from charAt.
     */
    static boolean 
    isVersionLabelNumeric(String vLabel)
    {
        String 
            label;
        
        if(vLabel != null)
        {
            label =
                vLabel.toLowerCase();
            if(     
                label.charAt(0) >= 'a' &&
                label.charAt(0) <= 'z'      )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Executes dql only for its side effects and discards any result rows; the finally block
     * closes whatever collection was returned.
     */
    static void 
    runQuery(   String dql, IDfSession session) 
            throws DfException 
    {
        IDfCollection
            dfCollection;
        IDfQuery 
            query;
        
        dfCollection = 
            null;
        try
        {
            query = 
                (new DfClientX()).getQuery();
            query.setDQL(dql);
            dfCollection = 
                query.execute(
                        session, 
                        IDfQuery.DF_QUERY);
        }
        finally
        {
            if(dfCollection != null)
            {
                dfCollection.close();
            }
        }
    }

    static String
    toString(int nv)
    {
        return 
            Integer.toString(nv);
    }

    /**
     * Maps attribute data type codes 0 to 5 to type names; code 6 yields an empty string and any
     * other code yields null.
     */
    static String 
    getDataTypeFromInt(int type)
    {
        String
        result = null;
        
        switch(type)
        {
            case  0:
                result = "boolean";
                break;
            case  1:
                result = "integer";
                break;
            case  2:
                result = "char";
                break;
            case  3:
                result = "ID";
                break;
            case  4:
                result = "time";
                break;
            case  5:
                result = "double";
                break;
            case  6:
                result = "";
                break;
            default:
                break;       
        }
        return result;
    }
    
    /**
     * Returns true when the dm_folder row for target lists the folder at linkPath among its
     * i_folder_id values. That can only happen when target is itself a folder linked directly
     * under linkPath. The method returns false when linkPath resolves to nothing, and the object
     * found there is cast to IDfFolder.
     */
    public static boolean 
    isLink( 
        IDfSession sess, 
        String linkPath, 
        IDfSysObject target) 
            throws DfException 
    {
      IDfQuery 
        query;
      IDfCollection
        collection = null;
      IDfFolder 
        folder;
      boolean
        ret;
      
      ret = 
          false;
      try
      {
          folder = 
              (IDfFolder)
              sess.getObjectByPath(linkPath);

          if(folder != null)
          {
              query = new DfQuery();
              query.setDQL(
                  "select r_object_id from dm_folder where r_object_id='" + 
                              target.getObjectId().getId() +
                              "' and any i_folder_id='" + 
                              folder.getObjectId() + "'");

              // A read query is enough because only whether at least one row comes back matters.
              collection = query.execute(sess, DfQuery.DF_READ_QUERY);
              if(collection.next())
              {
                  ret = true;
              }
          }
      }
      finally
      {
          if(collection != null)
          {
              collection.close();
          }
      }

      return ret;
    }
    
    /**
     * Runs destroyIt, whose results must include an r_object_id column, and destroys every object
     * it lists. Rows with a null id, and ids that resolve to no object, are skipped. The
     * collection is closed even if a destroy fails.
     */
    public static void destroyRelations(IDfSession sess, String destroyIt) throws DfException
    {
      IDfCollection destroyCollection = null;
  
      IDfQuery query = DfAppUtils.getQuery();
      query.setDQL(destroyIt);

      try
      {
          destroyCollection = query.execute(sess, IDfQuery.DF_READ_QUERY);
          while(destroyCollection.next())
          {
              IDfId destroyId = destroyCollection.getId("r_object_id");
              if(destroyId != null && !destroyId.isNull())
              {
                  IDfPersistentObject pObj =
                      sess.getObject(destroyId);
                  if(pObj != null)
                  {
                      pObj.destroy();
                  }
              }
          }
      }
      finally
      {
          if(destroyCollection != null)
          {
              destroyCollection.close();
          }
      }
  }

	/**
	 * Creates each node in list order through the installer; elements must be
	 * DpsExportNode_SysObject, and a null list does nothing.
	 */
	public static void 
	installSysObjectNodes(
		DfAppInstaller 
			engine,
		List 
			nodeList) 
    		throws DfException
    {
		if(nodeList!= null)
    	{
    		for(int i=0;i<nodeList.size(); i++)
    		{
    			DpsExportNode_SysObject 
    				node = 
    					(DpsExportNode_SysObject)nodeList.get(i);
    	        // The indent level is raised around each creation and restored afterwards, so
    	        // output produced while creating a node sits one level deeper.
    	        engine.increaseIndentLevel();
    	        engine.createObjectUsingNode(node);
    	        engine.decreaseIndentLevel();	
    		}
    	}
    }
    
    
    //will return true if it can apply passed acl, 
    //false otherwise 
    public static boolean applyACLToFolders(
                            String aclName, 
                            String path, 
                            String nodeParentPath) 
        throws DfException
    {
        //super quick check, can't apply to anything except children of nodeParentPath
        if((path.length() < nodeParentPath.length()) || 
           (!path.startsWith(nodeParentPath)))
        {
            return false;
        }
        
        //We know the path is a sub-path of nodeParentPath
        
        //Find parent in path, set ACL
        //If not found, keep going 
        int idx = nodeParentPath.lastIndexOf("/");
        
        // Walks the folders from nodeParentPath itself down to path, one level per pass, and sets
        // the named ACL on any folder whose ACL name differs. Example: with nodeParentPath
        // "/Cab/App" and path "/Cab/App/A/B", idx starts at 4. The loop then visits "/Cab/App",
        // "/Cab/App/A" and finally "/Cab/App/A/B", where the equality check ends it. Folders are
        // read through the session saved by login.
        while(true)
        {
            idx=path.indexOf("/", idx+1);
            
            String usePath;
            
            if(idx < 0)
            {
                usePath = path;
            }
            else
            {
                usePath = path.substring(0,idx); 
            }
            
            //get folder by path
            IDfFolder folder = my_session.getFolderByPath(usePath);
            //apply ACL
            if(!folder.getACLName().equals(aclName))
            {
                // The ACL is found by object name alone; when no ACL has that name the folder
                // keeps its current ACL and the walk continues.
                String query = "dm_acl where object_name='"+DfUtil.escapeQuotedString(aclName)+"'";
                IDfACL acl = (IDfACL) my_session.getObjectByQualification(query);
                if(acl != null)
                {
                  folder.setACL(acl);
                  folder.save();
                }
            }
            
            if(usePath.equals(path)) //we just applied the ACL to the path's folder
            {
                break;
            }
        }

        return true;
    }

    /**
     * Replaces all values of the repeating attribute with values, in order from index 0. An empty
     * array leaves the attribute empty, and a null object or array changes nothing.
     */
    public static void setRepeatingIntValues(IDfPersistentObject obj, String attr, int[] values)     throws DfException{
    	
    	if(obj == null || values == null){
    		return;
    	}
    	
		obj.removeAll(attr);
		for(int i = 0; i < values.length; i++){
			obj.setRepeatingInt(attr,i, values[i]);
		}
    }
    
	/**
	 * Same replacement rule as setRepeatingIntValues, applied to string values.
	 */
	public static void setRepeatingStringValues(IDfPersistentObject obj, String attr, String[] values)     throws DfException{
    	
    	if(obj == null || values == null){
    		return;
    	}
    	
		obj.removeAll(attr);
		for(int i = 0; i < values.length; i++){
			obj.setRepeatingString(attr,i, values[i]);
		}
    }

    /**
     * Same replacement rule as setRepeatingIntValues, applied to double values.
     */
    public static void setRepeatingDoubleValues(IDfPersistentObject obj, String attr, double[] values)     throws DfException{
    	
    	if(obj == null || values == null){
    		return;
    	}
    	
		obj.removeAll(attr);
		for(int i = 0; i < values.length; i++){
			obj.setRepeatingDouble(attr,i, values[i]);
		}
    }
}
