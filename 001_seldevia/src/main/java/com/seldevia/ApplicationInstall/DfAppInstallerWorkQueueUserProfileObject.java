package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueue;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueueDocProfile;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueueUserProfile;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

/******************************************************************
 This is the dmc_workqueue_user_profile object type  implementation of the
IDfInstallerObject interface. This is an user object in a global scope.
*******************************************************************/
public class DfAppInstallerWorkQueueUserProfileObject extends DfAppInstallerObject
{        
    private String                       m_name                         = null;
    private DpsExportNode_WorkQueueUserProfile m_workQueueUserProfileNode      = null;
    private String                       m_type                         = null;
    private IDfPersistentObject          m_workQueueUserProfile           = null; 
    
    public static final String DMC_WORKQUEUE_USER_PROFILE                       = "dmc_workqueue_user_profile";
    private static final String USER_NAME                                        = "user_name";
    private static final String WORKQUEUE_NAME                                   = "workqueue_name";
    private static final String DOC_PROFILE_NAME                                 = "doc_profile_name";
    private static final String SKILL_LEVEL                                      = "skill_level";
    private static final String OWNER_NAME                                       = "owner_name";
    
    
/*+C
========================================================================
Synopsis:   This is the DfAppInstallerObject constructor. It initializes basic fields.
Arguments: 
m_name: the user name of the profile.                     [string]
m_dfApp: a IDfApplication interface.        [in]        [interface] 
m_context: the DFC session.                     [in]        [interface] 

m_workQueueUserProfileNode: the export node of the user profile.         [in]        [interface] 
Return Values:  None.
Description: Constructor of DfAppInstallerWorkQueueUserProfileObject
Programming Notes: None
======================================================================== 

-C*/
    public DfAppInstallerWorkQueueUserProfileObject(String m_name,
                                                  DpsExportNode_WorkQueueUserProfile m_workQueueUserProfileNode,
                                                  IDfSession m_context,
                                                  IDfApplication m_dfApp) throws DfException
    {
        this.m_name = m_name;
        this.m_dfApp = m_dfApp;
        this.m_context = m_context;
        this.m_workQueueUserProfileNode = m_workQueueUserProfileNode;
        m_type = DMC_WORKQUEUE_USER_PROFILE;
        // Existing profiles start as not new; verifyObject sets the flag to true only when no
        // profile with this user name is found.
        m_object_new = false;
    }
/*+C
================================================================================
Synopsis:   Checkout.
Arguments:  
m_foundDfAppReference [in]   [interface] the object reference needed for
checkout
Returns:    void
Description: Checks out the object, if the object has been found.
Programming Notes: None
================================================================================

-C*/
    public void checkout(IDfAppRef m_foundDfAppReference) throws DfException
    {
        // A null reference means the profile is not tracked in the doc app, so nothing is locked
        // and m_isCheckedOut keeps its value.
        if(m_foundDfAppReference != null )
        {
            m_foundDfAppReference.checkout();
            m_isCheckedOut = true;
        }
    }    
/*+C
================================================================================
Synopsis:   Checkin.
Arguments:  
m_foundDfAppReference [in]   [interface] the object reference needed for
checkin
Returns:    void
Description: Checks in the object if the object has been found in the doc app reference.
Programming Notes: None
================================================================================

-C*/
    public void checkin(IDfAppRef m_foundDfAppReference) throws DfException, DfApplicationStateException
    {
        if(m_foundDfAppReference != null)
        {
            // The reference is removed before the save and re-added afterwards only if the node
            // still belongs to the doc app, so a profile that has left the doc app loses its
            // reference.
            m_dfApp.removeObjectReference(m_foundDfAppReference);    
            m_workQueueUserProfile.save();
            // After saving, the reference is pointed at m_actualObjID, the id found in
            // verifyObject or assigned in createNewObject.
            m_foundDfAppReference.setApplicationObjectId(m_actualObjID);
            m_foundDfAppReference.save();     
            
            if(isObjectInDocApp(m_workQueueUserProfileNode))
            {
                m_dfApp.addObjectReference(m_foundDfAppReference);
            }      
        }
    }
    
    
/*+C
================================================================================
Synopsis:   Check if the object exists in the Doc App
Arguments: None
Returns:    IDfAppRef
description:  Searches the doc app references for the one pointing to this object.
Programming Notes: None
================================================================================

-C*/
    public IDfAppRef checkObjectExistsInApp() throws DfException
    {
        // Only references in category 24 are searched; the match is by object id, not by name.
        IDfAppRefEnumeration         appRefEnumFolder       = m_dfApp.elements(IDfApplication.TYPE_WORKQUEUE_USER_PROFILE);
        IDfAppRef                    foundDfAppReference    = null;
        IDfAppRef                    tempDfAppReference     = null;
        
        while ( appRefEnumFolder.hasMoreElements() )
        {
            tempDfAppReference =  appRefEnumFolder.nextElement();
            // The first reference whose object id equals m_actualObjID wins; if m_actualObjID is
            // still null, no reference can match and null is returned.
            if (tempDfAppReference.getApplicationObjectId().equals(m_actualObjID))
            {
                foundDfAppReference = tempDfAppReference;
                break;
            }
        }
        
        return foundDfAppReference;
    } 
    
    
/*+C
================================================================================
Synopsis:   Check if the object exists in the repository.
Arguments: None
Returns:    IDfAppRef
description:  Looks up the profile by user name and, if found, its doc app reference.
Programming Notes: None
================================================================================

-C*/   
  
    public IDfAppRef verifyObject()throws DfException
    {
        IDfPersistentObject dfPersistentObject = null;
        IDfAppRef               foundDfAppReference    = null;
        
        //First check the user profile in the Repository
        if(m_name !=null )
        {
            // The user name is escaped for the quoted DQL literal, so a name with an apostrophe
            // still gives a valid qualification.
            StringBuffer buf = new StringBuffer(512);
            buf.append(DMC_WORKQUEUE_USER_PROFILE);
            buf.append(" where user_name = '");
            buf.append(DfUtil.escapeQuotedString(m_name));
            buf.append("'");
            
            dfPersistentObject = m_context.getObjectByQualification(buf.toString());
            if(dfPersistentObject != null)
            {
                // A match fills in the profile and its id, which install, checkin and
                // checkObjectExistsInApp all rely on.
                m_workQueueUserProfile = dfPersistentObject ;
                m_actualObjID = m_workQueueUserProfile.getObjectId();
                m_object_new=false;        
            
                //Only check the profile in the DocApp if the profile exists in the repository
                if(isObjectInDocApp(m_workQueueUserProfileNode))
                {
                    foundDfAppReference = checkObjectExistsInApp();
                }      
                //is the Object in the repository checked out and do we own it?
                if(foundDfAppReference != null && foundDfAppReference.isCheckedOut() && !foundDfAppReference.ownLock() )
                {
                    m_isCheckedOut = true;
                    m_lockOwner = "not us"; 
                    m_verification = WE_DONT_OWN_LOCK;
                } 
            }
            else
            {
                m_object_new = true;
            }
        }
        return foundDfAppReference;
    }     
/*+C
================================================================================
Synopsis:   Install a workqueue_user_profile object
Arguments: m_foundDfAppReference - the doc app reference to the user profile object
Returns:    void
description:  Creates the user profile, or updates the existing one unless the
upgrade option is STOP, and adds it to the doc app if it belongs there.
Programming Notes: None
================================================================================

-C*/       

    public void install(IDfAppRef m_foundDfAppReference)throws DfException, DfApplicationStateException,DfDocAppException
    {
         // Any earlier verification result, such as WE_DONT_OWN_LOCK, skips the install entirely.
         if(m_verification == NO_ERROR)
         {
             if(isObjectNew())
             {
                  createNewObject();   
                  // createNewObject only fills in attributes, so the new object has to be saved
                  // here before its id is added to the doc app.
                  m_workQueueUserProfile.save(); 
                  //Save the object in the doc app reference
                  if(isObjectInDocApp(m_workQueueUserProfileNode))
                  {
                     m_dfApp.addObjectById(getObjectId());       
                  }
                  
                  m_verification = NO_ERROR_INSTALLED;
             }
             else
             {
                  // STOP leaves an existing profile's data untouched, but the profile can still be
                  // added to the doc app below.
                  if(m_workQueueUserProfileNode.getUpgradeOption() != IDfAppInstaller.STOP )
                  {                
                      if(m_foundDfAppReference != null)
                      {
                           // The order checkout, insertObjectData, checkin is required: checkin
                           // saves m_workQueueUserProfile and re-links the reference.
                           checkout(m_foundDfAppReference);
                           insertObjectData();        
                           checkin(m_foundDfAppReference);       
                           m_verification = NO_ERROR_INSTALLED;   
                      }
                      else
                      {                      
                           //no doc app reference, update the repository object directly
                           m_workQueueUserProfile  = m_context.getObject(m_actualObjID);
            
                           //Profile was found in the m_context 
                           insertObjectData(); 
                           m_workQueueUserProfile.save();        
                      }
                  }   
                  //add the object to the doc app
                  if(isObjectInDocApp(m_workQueueUserProfileNode))
                  {
                      m_dfApp.addObjectById(getObjectId());
                  }        
             }                        
         }
    }

/*+C
================================================================================
Synopsis:   Create a new dmc_workqueue_user_profile object
Arguments:N/A
Returns:  void
description:  Creates a new user profile object and fills in its data.
Programming Notes: None
================================================================================

-C*/     
    public void createNewObject() throws DfException, DfDocAppException
    {                 
            // The new object is not saved here; the caller saves it.
            m_workQueueUserProfile = m_context.newObject(m_type);
            m_actualObjID = m_workQueueUserProfile.getObjectId();
            insertObjectData();  
    } 
    
/*+C
================================================================================
Synopsis:   Insert the object data into a workqueue_user_profile object.
Arguments:N/A
Returns:  void
description:  Adds all new data into a workqueue_user_profile object.
Programming Notes: None
================================================================================

-C*/      
    public void insertObjectData() throws DfException, DfDocAppException
    {
        
        // User name and owner are written only for a new profile; an upgrade keeps the existing
        // user and owner.
        if(isObjectNew())
        {
            m_workQueueUserProfile.setString(USER_NAME,m_name);  
            
            String owner_name = m_workQueueUserProfileNode.getOwnerName();
            // The owner may be a user or a group; the user lookup runs first and the group lookup
            // only if it finds nothing.
            IDfId result = m_context.getIdByQualification("dm_user where user_name='"
                                                                    + DfAppUtils.insertEscapeChar(owner_name,'\'')
                                                                    +"'");            
            if(result == null || result.isNull() )
            {
                result = m_context.getIdByQualification("dm_group where group_name='"
                                                            + DfAppUtils.insertEscapeChar(owner_name,'\'')
                                                            +"'");                
            }
            
            if(result != null 
                && !result.isNull() )
            {
                m_workQueueUserProfile.setString(OWNER_NAME,owner_name);  
            }
            else//we have to set this
            {
                // If the owner exists as neither a user nor a group, the login user of the session
                // becomes the owner.
                m_workQueueUserProfile.setString(OWNER_NAME,m_context.getLoginUserName());  
            }            
        }    
        
        // The three repeating attributes are cleared together and then refilled in step, so index
        // i of each refers to the same queue entry.
        m_workQueueUserProfile.removeAll(WORKQUEUE_NAME);
        m_workQueueUserProfile.removeAll(DOC_PROFILE_NAME);
        m_workQueueUserProfile.removeAll(SKILL_LEVEL);
        
        DpsExportNode_WorkQueue workQueueNode            = null;
        DpsExportNode_WorkQueueDocProfile docProfileNode = null;
        
        int numEntries = m_workQueueUserProfileNode.getWorkQueueCount();
        
        // A count of zero leaves all three lists empty.
        for ( int counter=0; counter < numEntries; ++counter )
        {
             String workQueue_name      = null;
             String docProfile_name     = null;
             IDfId  tempId              = null;
            workQueueNode = m_workQueueUserProfileNode.getWorkQueueAtIndex(counter);
            if(workQueueNode != null)
            {
                 theEngine.increaseIndentLevel();
                // Each work queue is installed or looked up through the engine first; only a queue
                // that yields a non-null id is listed.
                tempId = theEngine.createObjectUsingNode(workQueueNode);
                theEngine.decreaseIndentLevel();
                
                if(tempId!=null && !tempId.isNull())
                    workQueue_name = workQueueNode.getName();
                             
                // The doc profile at the same index belongs to this queue; if it is missing or
                // fails to install, a null doc profile name is appended.
                docProfileNode =  m_workQueueUserProfileNode.getDocProfileAtIndex(counter);
                if(docProfileNode != null)
                {
                     theEngine.increaseIndentLevel();
                    tempId = theEngine.createObjectUsingNode(docProfileNode);
                    theEngine.decreaseIndentLevel();
                    
                    if(tempId!=null && !tempId.isNull())
                        docProfile_name = docProfileNode.getName();      
                }
                
                int skill_level = m_workQueueUserProfileNode.getSkillLevelAtIndex(counter);
                
                // When the queue fails, the doc profile and skill level at this index are skipped
                // too, so the three lists stay aligned.
                if(workQueue_name != null)
                {
                    m_workQueueUserProfile.appendString(WORKQUEUE_NAME,workQueue_name);
                    m_workQueueUserProfile.appendString(DOC_PROFILE_NAME,docProfile_name);
                    m_workQueueUserProfile.appendInt(SKILL_LEVEL,skill_level);      
                }
            }      
        }    
    }
}
