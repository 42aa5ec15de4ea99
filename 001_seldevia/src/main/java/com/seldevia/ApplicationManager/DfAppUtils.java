/*
 * Static helpers for the application manager. They register the application and reference classes
 * with the local client's registry and locate or create the applications folder under the System
 * cabinet, together with its references subfolder. They also find, create and list applications
 * and references through DQL qualifications, mostly via utilGetObjectByQualification, which turns
 * a missing ID into null. findFromApplicationName, newApplication and enumerateApplications call
 * registerDbor before they fetch and cast objects. newApplication and setupNewApplicationFolder
 * refuse a name that already resolves to an application.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfDborNotFoundException;
import com.seldevia.fc.client.DfServiceNotFoundException;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfDbor;
import com.seldevia.fc.client.IDfDborEntry;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DfAppUtils
{

   /**
    * Shared by getClientX and getQuery; registerDbor and enumerateApplications build their own
    * DfClientX instead.
    */
   private static IDfClientX m_clientX = new DfClientX();

   /**
    * Looks up dm_application and dm_app_ref in the local client's registry. For each one whose
    * lookup throws a not-found or service-not-found exception, it registers a non-service entry,
    * version 1.0, mapping it to DfApplication or DfAppRef. Any other exception propagates, and a
    * null entry from getDborEntry skips that registration.
    */
   public static void registerDbor() throws DfException
   {
      boolean clExists, baseExists;
      IDfDbor dbor;
      IDfDborEntry dborEntry;
      IDfClientX clientX = new DfClientX();

      IDfClient client = clientX.getLocalClient();
      dbor = client.getDbor();
      clExists = true;
      try
      {
         dbor.lookupObject("dm_application");
      }
      catch (DfDborNotFoundException e)
      {
         clExists = false;
      }
      catch (DfServiceNotFoundException e)
      {
         clExists = false;
      }
      if (!clExists)
      {
         dborEntry = clientX.getDborEntry();
         if (dborEntry != null)
         {
            dborEntry.setName("dm_application");
            dborEntry.setJavaClass("com.seldevia.ApplicationManager.DfApplication");
            dborEntry.setServiceBased(false);
            dborEntry.setVersion("1.0");
            dbor.register(dborEntry);
         }
      }

      // The reference type is checked and registered on its own, whatever happened for
      // dm_application.
      baseExists = true;
      try
      {
         dbor.lookupObject("dm_app_ref");
      }
      catch (DfDborNotFoundException e)
      {
         baseExists = false;
      }
      catch (DfServiceNotFoundException e)
      {
         baseExists = false;
      }
      if (!baseExists)
      {
         dborEntry = clientX.getDborEntry();
         if (dborEntry != null)
         {
            dborEntry.setName("dm_app_ref");
            dborEntry.setJavaClass("com.seldevia.ApplicationManager.DfAppRef");
            dborEntry.setServiceBased(false);
            dborEntry.setVersion("1.0");
            dbor.register(dborEntry);
         }
      }
   }

   /**
    * Returns the folder named by the DM_APPLICATION_APPLICATIONS_FOLDER_NAME resource whose parent
    * links include the System cabinet, creating it on first use.
    */
   public static IDfId getApplicationsFolderId(IDfSession session)
                                               throws DfException
   {
      IDfId folderID, systemCabinetID;

      systemCabinetID = session.getIdByQualification("dm_cabinet where object_name = 'System'");
      String query = "dm_folder where (object_name = '"
                     + DpsUtilities.getApplicationResourceString("DM_APPLICATION_APPLICATIONS_FOLDER_NAME")
                     + "') "
                     + "and (any i_folder_id = '"
                     + systemCabinetID.getId() + "')";
      folderID = session.getIdByQualification(query);
      
      // The references subfolder is created here only together with a new applications folder.
      if( (folderID == null) || folderID.isNull()) 
      {
         IDfFolder applicationsFolder, referenceFolder; 
         
         applicationsFolder = (IDfFolder) session.newObject("dm_folder");
         applicationsFolder.setObjectName(DpsUtilities.getApplicationResourceString("DM_APPLICATION_APPLICATIONS_FOLDER_NAME"));
         applicationsFolder.link(systemCabinetID.getId());
         // Saved first; the references folder is then linked under this folder's object ID.
         applicationsFolder.save();
         
         referenceFolder =  (IDfFolder) session.newObject("dm_folder");
         referenceFolder.setObjectName(DpsUtilities.getApplicationResourceString("DM_APPLICATION_REFERENCES_FOLDER_NAME"));
         referenceFolder.link(applicationsFolder.getObjectId().getId());
         referenceFolder.save();
           
         folderID = applicationsFolder.getObjectId(); 
      } 
      return folderID;
   }

   /**
    * Resolves the applications folder first, which may create it, then returns the ID of the
    * references folder linked inside it. The ID comes straight from getIdByQualification, with no
    * check or creation.
    */
   public static IDfId getReferenceFolderId(IDfSession session)
                                            throws DfException
   {
      IDfId referencesFolderID, applicationFolderID;

      applicationFolderID = getApplicationsFolderId(session);
      referencesFolderID = session.getIdByQualification("dm_folder "
         + "where (object_name = '"
         + DpsUtilities.getApplicationResourceString("DM_APPLICATION_REFERENCES_FOLDER_NAME")
         + "') " + "and (any i_folder_id = '" + applicationFolderID.getId()
         + "')");
      return referencesFolderID;
   }

   /**
    * Two-step lookup. An application lives in a folder of the same name under the applications
    * folder, so that folder is found first and the dm_application is then searched for only inside
    * it. Returns null if either step finds nothing.
    */
   public static IDfApplication findFromApplicationName(IDfSession aSession,
                                                        String anApplicationName)
                                                        throws DfException
   {
      IDfSession session = aSession;
      registerDbor();

      IDfId parentId = getApplicationsFolderId(session);
      IDfPersistentObject obj;
      IDfFolder folder;
      IDfApplication app;
      // Example: O'Brien becomes O''Brien, which the query reads as one quote inside the quoted
      // literal.
      anApplicationName = insertEscapeChar(anApplicationName, '\'');

      String query = "dm_folder where (any i_folder_id = '" + parentId + "') "
         + "and " + "(object_name = '" + anApplicationName + "')";
      obj = utilGetObjectByQualification(session, query);
      if (obj == null)
      {
         return null;
      }
      folder = (IDfFolder) obj;

      query = "dm_application where (any i_folder_id = '"
         + folder.getObjectId() + "') " + "and " + "(object_name = '"
         + anApplicationName + "')";
      obj = utilGetObjectByQualification(session, query);
      if (obj == null)
      {
         return null;
      }
      app = (IDfApplication) obj;
      return app;
   }

   /**
    * Returns inString with an apostrophe inserted before every occurrence of searchKey; null or
    * empty input gives "". The inserted character is always an apostrophe, so with searchKey set
    * to the apostrophe each quote is doubled.
    */
   public static String insertEscapeChar(String inString, char searchKey)
   {
      String outString = "";
      String tempString = "";
      int index = -1;
      int sLength = 0, tempLength = 0;
      if (inString == null || inString.length() == 0)
         return outString;
      tempString = inString;
      sLength = inString.length();
      tempLength = sLength;
      index = tempString.indexOf(searchKey);
      if (-1 == index)
         outString = inString;
      else
      {
         // Each pass appends the text before the match, an apostrophe and the matched character,
         // then drops everything up to and including the match. Trace for a'b: out becomes a'',
         // tempString becomes b, the next search fails, and b is appended to give a''b.
         while (-1 != (index = tempString.indexOf(searchKey)))
         {
            String subString = tempString.substring(0, index);
            outString += subString;
            outString += "'";
            outString += tempString.charAt(index);
            // tempLength equals tempString's length here, so the difference is zero and sLength is
            // index + 1, just past the match.
            sLength = (tempString.length() - tempLength) + index + 1;
            tempString = tempString.substring(sLength, tempString.length());
            outString.length();
            tempLength = tempString.length();
         }
         if (tempLength == tempString.length()) //no further appearance of searchKey
         {
            outString += tempString;
         }
      }
      return outString;
   }

   /**
    * Creates a dm_application in a folder of the same name under the applications folder. It
    * reuses that folder if it already exists without the application. Throws
    * DfApplicationExistsException when findFromApplicationName already resolves the name. The
    * folder query uses the escaped name, but the objects are given the raw name.
    */
   public static IDfApplication newApplication(IDfSession aSession,
                                               String anApplicationName)
                                               throws DfException,
                                                      DfApplicationExistsException
   {
      IDfPersistentObject obj = null, obj2 = null;
      IDfApplication app;
      IDfFolder folder;
      IDfId parentId;
      registerDbor();

      if (findFromApplicationName(aSession, anApplicationName) != null)
      {
         throw new DfApplicationExistsException();
      }
      parentId = getApplicationsFolderId(aSession);
      String escapedName = insertEscapeChar(anApplicationName, '\'');
      String objQuery = "dm_folder where (object_name = '"
                        + escapedName + "') " + "and " + "(any i_folder_id = '"
                        + parentId + "')";
      folder = (IDfFolder) aSession.getObjectByQualification(objQuery);

      if (folder == null)
      {
         folder = (IDfFolder) aSession.newObject("dm_folder");
         folder.setObjectName(anApplicationName);
         folder.link(parentId.getId());
         folder.save();
      }
      // The application is linked to the folder only after the folder has been saved.
      app = (IDfApplication) aSession.newObject("dm_application");
      app.setObjectName(anApplicationName);
      app.link(folder.getObjectId().getId());
      app.save();
      return app;
   }

   /**
    * Returns the dm_app_ref whose application_obj_id equals the given ID, or null when none
    * matches. Calling getReferenceFolderId first can create the applications and references
    * folders as a side effect.
    */
   public static IDfAppRef findFromObjectId(IDfSession session,
                                            IDfId aPersistentObjectId)
                                            throws DfException
   {
      IDfId folderId;
      IDfPersistentObject obj;
      IDfAppRef appRef;

      folderId = getReferenceFolderId(session);
      String query = "dm_app_ref (all) where application_obj_id = '"
         + aPersistentObjectId.getId() + "'";

      obj = utilGetObjectByQualification(session, query);
      if (obj == null)
      {
         return null;
      }
      appRef = (IDfAppRef) obj;
      return appRef;
   }

   /**
    * Lists applications in two passes. One read query collects every dm_application ID, then each
    * ID is loaded through its own qualification, and IDs that no longer resolve are dropped.
    */
   public static IDfApplicationEnumeration enumerateApplications(IDfSession session)
                                                                 throws DfException
   {
      String query, curObjectID;
      Vector coll = new Vector();
      IDfPersistentObject currentObj;
      IDfCollection idCollection;
      IDfClientX clientX;

      registerDbor();
      clientX = new DfClientX();
      IDfQuery idQuery = clientX.getQuery();
      idQuery.setDQL("select r_object_id from dm_application");

      idCollection = idQuery
         .execute(session, IDfQuery.DF_READ_QUERY);
      while (idCollection.next())
      {
         curObjectID = idCollection.getId("r_object_id").getId();
         query = "dm_application where r_object_id = '" + curObjectID + "'";

         currentObj = utilGetObjectByQualification(session,
            query);
         if (currentObj != null)
         {
            coll.addElement(currentObj);
         }
      }
      idCollection.close();
      return new DfApplicationEnumeration(coll);
   }

   /**
    * A null ID or a null-valued ID means no match and yields null without fetching anything.
    */
   public static IDfPersistentObject utilGetObjectByQualification(
                                                                  IDfSession session,
                                                                  String aQualification)
                                                                  throws DfException
   {
      IDfId objectId;
      IDfPersistentObject obj;

      objectId = session.getIdByQualification(aQualification);
      if ((objectId == null) || objectId.isNull())
      {
         return null;
      }
      obj = session.getObject(objectId);
      return obj;
   }

   /**
    * Runs the same existence check and folder lookup or creation as newApplication but stops
    * before creating the dm_application, returning the folder. registerDbor runs through
    * findFromApplicationName.
    */
   public static IDfFolder setupNewApplicationFolder(IDfSession aSession,
                                                     String anApplicationName)
                                                     throws DfException,
                                                            DfApplicationExistsException
   {
      IDfPersistentObject obj = null, obj2 = null;
      IDfFolder folder;
      IDfId parentId;

      if (findFromApplicationName(aSession, anApplicationName) != null)
         throw new DfApplicationExistsException();
      parentId = getApplicationsFolderId(aSession);
      String escapedName = insertEscapeChar(anApplicationName, '\'');
      String objQuery = "dm_folder where (object_name = '"
                        + escapedName + "') " + "and " + "(any i_folder_id = '"
                        + parentId + "')";
      folder = (IDfFolder) aSession.getObjectByQualification(objQuery);

      if (folder == null)
      {
         folder = (IDfFolder) aSession.newObject("dm_folder");
         folder.setObjectName(anApplicationName);
         folder.link(parentId.getId());
         folder.save();
      }
      return folder;
   }

   /**
    * Creates and saves a dm_app_ref for anObjectId and links it into the references folder.
    * setApplicationObjectId names the reference _ref_ plus the ID and classifies the target. All
    * references share one ACL named Acl_DAB_AppRef, which is found by name or created on first
    * use.
    */
   public static IDfAppRef createAppRef(IDfSession aSession, IDfId anObjectId)
	                                                    throws DfException
	   {
	      IDfAppRef ref;
	      IDfId parentId;
	      IDfACL acl;
	      ref = (IDfAppRef) aSession.newObject("dm_app_ref");
	      ref.setApplicationObjectId(anObjectId);
	      parentId = getReferenceFolderId(aSession);
	      ref.link(parentId.getId());
	      String objQuery="dm_acl where object_name='Acl_DAB_AppRef'";
	      acl = (IDfACL)aSession.getObjectByQualification(objQuery);
	      // A new ACL is saved once with its grants, then saved again after setACLClass(3).
	      if (acl==null){
	    	  acl=(IDfACL)aSession.newObject("dm_acl");
	    	  acl.setObjectName("Acl_DAB_AppRef");
	    	  // permit level 7 (delete) for world and owner
	    	  acl.grant("dm_world", 7, "");
	    	  
	          acl.grant("dm_owner", 7, "");
	          acl.save();
	          acl.setACLClass(3);
	          acl.save();
		     
	      }
	      ref.setACL(acl);
	      ref.save();

	      return ref;
	   }

   /**
    * Copies each installation option entry from oldtable into newtable, renaming only the key
    * equal to oldAppId to newAppId. The other keys keep their ID string but are rebuilt as new
    * IDfId objects. Example: {A: c1, R: c2} with oldAppId A and newAppId B yields {B: copy of c1,
    * R: copy of c2}. A null oldtable leaves newtable untouched.
    */
   public static void transferInstallationOptions(Hashtable oldtable,
                                                  IDfId oldAppId,
                                                  Hashtable newtable,
                                                  IDfId newAppId)
                                                  throws DfException
   {
      if (oldtable == null)
         return;
      Enumeration keys = oldtable.keys();
      IDfId ref, transferedRef;
      DpsInstallationConfigObject oldRefTable, newRefTable;

      while (keys.hasMoreElements())
      {
         ref = (IDfId) keys.nextElement();
         oldRefTable = (DpsInstallationConfigObject) oldtable.get(ref);
         if (ref.equals(oldAppId))
            ref = newAppId;
         IDfClientX clientx = new DfClientX();

         transferedRef = clientx.getId(ref.getId());
         newRefTable = new DpsInstallationConfigObject();

         // A fresh config object receives the five alias and option values, so newtable never
         // holds the old config objects.
         newRefTable.setLocationAlias(oldRefTable.getLocationAlias());
         newRefTable.setPermissionAlias(oldRefTable.getPermissionAlias());
         newRefTable.setOwnerAlias(oldRefTable.getOwnerAlias());
         newRefTable.setUpgradeOption(oldRefTable.getUpgradeOption());
         newRefTable.setContentTransferOption(oldRefTable.getContentTransferOption());

         newtable.put(transferedRef, newRefTable);
      }
   }

   /**
    * Checks whether the dm_type is equal to the given type or type is sub type
    * of the given type
    */
   
   public static boolean isAnInstanceOf(IDfType aType, final String theTypeName)
                                        throws DfException
   {
      // The name test is exact and case-sensitive; for example, a type named dm_folder checked
      // against dm_folder matches before isSubTypeOf is asked.
      return (aType.getName().equals(theTypeName) 
         || aType.isSubTypeOf(theTypeName));
   }

   public static IDfClientX getClientX()
   {
      return m_clientX;
   }
   
   /**
    * Each call asks the shared client object for a query object.
    */
   public static IDfQuery getQuery()
   {
      return m_clientX.getQuery();
   }

}
