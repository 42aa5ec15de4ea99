/*
 * Installs or upgrades one dmc_workqueue_doc_profile object from its exported node, using session,
 * application and state fields inherited from DfAppInstallerObject. verifyObject must run first:
 * it looks the profile up by doc_profile_name, records whether it is new and its object id, and
 * flags it when its application reference is checked out under another user's lock. install then
 * either creates the object or, unless the node's upgrade option is ignore, rewrites it, going
 * through checkout and checkin when an application reference exists. insertObjectData sets the
 * owner on new objects and rebuilds the paired work queue name and policy id lists, creating each
 * queue and policy through the installer engine.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueue;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueueDocProfile;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueuePolicy;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerWorkQueueDocProfileObject extends DfAppInstallerObject
{             
    private
        String
        m_name;
    
    private
        DpsExportNode_WorkQueueDocProfile
        m_workQueueDocProfileNode;
    
    private
        String
        m_type;
    
    private
        IDfPersistentObject
        m_workQueueDocProfile;

    public static final String 
        DMC_WORKQUEUE_DOC_PROFILE = "dmc_workqueue_doc_profile";
    
    private static final String 
        DOC_PROFILE_NAME = "doc_profile_name";
    private static final String 
        WQ_NAME = "wq_name";
    private static final String 
        WQ_POLICY_ID = "wq_policy_id";
    private static final String 
        OWNER_NAME = "owner_name";
        
    /**
     * Starts out marked not new and holds no repository object until verifyObject or
     * createNewObject runs; the object type is always dmc_workqueue_doc_profile.
     */
    public DfAppInstallerWorkQueueDocProfileObject(
        String name,
        DpsExportNode_WorkQueueDocProfile workQueueDocProfileNode,
        IDfSession context,
        IDfApplication dfApp)
        throws  DfException
    {
        m_name = name;
        
        m_dfApp = dfApp;
        
		m_context = context;

		m_workQueueDocProfileNode = workQueueDocProfileNode;

		m_type = DMC_WORKQUEUE_DOC_PROFILE;

		m_object_new = false;
    }
    
    /**
     * Checks out the application reference rather than the profile object and records that state;
     * a null reference does nothing.
     */
    public void checkout(IDfAppRef dfAppRef)
    throws  DfException
    {
        if (dfAppRef != null)
        {
            //docbase object
            dfAppRef.checkout();
			m_isCheckedOut = true;
        }
    }
    
    /**
     * Detaches the reference while the profile is saved and the reference is pointed at
     * m_actualObjID. It reattaches the reference only when the node still belongs to the
     * application, so a profile outside the application is left without a reference.
     */
    public void checkin(IDfAppRef dfAppRef)
    throws  DfException,
            DfApplicationStateException
    {
        if (dfAppRef != null)
        {
            m_dfApp.removeObjectReference(dfAppRef);
            m_workQueueDocProfile.save();
			dfAppRef.setApplicationObjectId(m_actualObjID);
			dfAppRef.save();
            if(isObjectInDocApp(m_workQueueDocProfileNode))
            {
                // object in app, add back in
                m_dfApp.addObjectReference(dfAppRef);
            }
        }
    }
    
    /**
     * Returns the application's work queue doc profile reference whose object id equals
     * m_actualObjID, or null when none matches; m_actualObjID must already be set.
     */
    public IDfAppRef checkObjectExistsInApp()
    throws DfException
    { 
        IDfAppRefEnumeration  aREnum =  m_dfApp.elements(IDfApplication.TYPE_WORKQUEUE_DOC_PROFILE);
        IDfAppRef aRef = null;
        while (aREnum.hasMoreElements())
        {
            IDfAppRef candidate = aREnum.nextElement();
            if(candidate.getApplicationObjectId().equals(m_actualObjID))
                        {
                            // this is the reference! exit loop.
                            aRef = candidate;
                    		break;
            }
        }
        return aRef;
    }

	/**
	 * Looks the profile up by doc_profile_name, with quotes escaped. When found, it stores the
	 * object and its id and clears the new flag; when not found, it marks the object new. A null
	 * name changes nothing and returns null. The returned reference is non-null only for an
	 * existing profile whose node belongs to the application.
	 */
	public IDfAppRef 
	verifyObject()
 		throws  
 			DfException
  	{
 		IDfAppRef 
 			appRef = null;
		IDfPersistentObject
			tmpObj = null;
				
		// verify we have a doc profile name
		if(     (m_name ) != null  )
 		{
			StringBuffer queryBuf = new StringBuffer(
				DMC_WORKQUEUE_DOC_PROFILE);
			queryBuf.append(" where ");
			queryBuf.append(DOC_PROFILE_NAME);
			queryBuf.append(" = '");
			queryBuf.append(DfUtil.escapeQuotedString(m_name));
			queryBuf.append("'");
			tmpObj = m_context.getObjectByQualification(queryBuf.toString());

			if(tmpObj != null)
			{
				m_workQueueDocProfile = tmpObj;
				m_actualObjID = m_workQueueDocProfile.getObjectId();
                m_object_new = false;
                if(isObjectInDocApp(m_workQueueDocProfileNode))
                {
                	appRef = checkObjectExistsInApp();
                }
				// A reference checked out under someone else's lock sets verification to -2, so
				// install, which acts only on 0, skips this object.
				if(     (
						appRef                          != null         &&
						appRef.isCheckedOut()                   &&
						!appRef.ownLock() 
						)
			        )
				{
					m_isCheckedOut = true;
					m_lockOwner = "not us";
					// locked by another user
					m_verification = -2;
				}
			}
			else
			{
	            m_object_new = true;
			}			
 		}
		return appRef;
   }

    /**
     * Acts only when verification is 0 and sets -4 after creating the object or after an upgrade
     * through checkout and checkin. An existing profile updated without an application reference
     * keeps its verification value.
     */
    public void install(IDfAppRef dfAppRef)
    throws  DfException,
            DfApplicationStateException,
            DfDocAppException
    {
        // 0: verified
        if(m_verification == 0)
        {
            if(isObjectNew())
            {
                createNewObject();
    
                m_workQueueDocProfile.save();
				if(isObjectInDocApp(m_workQueueDocProfileNode))
                {
                	m_dfApp.addObjectById(getObjectId());
                } 

				// installed
				m_verification = -4;				
            }
            else
            {
                // With the ignore upgrade option an existing profile is left unchanged, but it is
                // still added to the application below when its node belongs there.
                if(m_workQueueDocProfileNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
                {	       
                    if (dfAppRef != null)
                    {
                        // We are an upgrade; 
                        // checkout the object that we are going to change
                        // set any data that may be overridden in the object
                        // checkin the object
                        checkout(dfAppRef);
					    insertObjectData();
					    checkin(dfAppRef);
					    m_verification = -4;
                    }
                    else
                    {
                        // We are an upgrade but the final object is not contained by
                        // the docapp, change it anyway
                        m_workQueueDocProfile = m_context.getObject(m_actualObjID);
					    insertObjectData();
					    m_workQueueDocProfile.save();
                    }
                }
				if(isObjectInDocApp(m_workQueueDocProfileNode))
                {
                	// object in app, make reference in docapp
                	m_dfApp.addObjectById(getObjectId());
                }                
            }
        }
    }
    
    public void createNewObject()
    throws  DfException,
    		DfDocAppException
    {
        m_workQueueDocProfile = m_context.newObject(m_type);
		m_actualObjID = m_workQueueDocProfile.getObjectId();
        insertObjectData();
    }
    
    /**
     * The owner is set only on new objects. The node's owner name is kept when it matches a user
     * or, failing that, a group; otherwise the login user becomes owner.
     */
    public void insertObjectData()
        throws  DfException,
    	    	DfDocAppException
    {
    	if(isObjectNew())
	    {
            m_workQueueDocProfile.setString(DOC_PROFILE_NAME, m_name);
            
            String ownerName = m_workQueueDocProfileNode.getOwnerName();
            IDfId userId = null;
            userId = 
                m_context.getIdByQualification(
                    "dm_user where user_name='" + 
                    DfAppUtils.insertEscapeChar(ownerName, '\'') + "'");
    
    		if(     userId == null ||
    				userId.isNull())// There is no users with this name so check for group
    		{
    			userId = 
    			    m_context.getIdByQualification(
        					"dm_group where group_name='" + 
        					DfAppUtils.insertEscapeChar(ownerName, '\'') + "'");
    		}
            if (    userId != null &&
                    !userId.isNull()    )
    		{
                //If its a group or users
                m_workQueueDocProfile.setString(OWNER_NAME, ownerName);
    		}
            else 
            {
    			m_workQueueDocProfile.setString(OWNER_NAME, 
                        m_context.getLoginUserName());
    		}
	    }
        
		//first, remove all wq names and policy id's
		m_workQueueDocProfile.removeAll(WQ_NAME);
		m_workQueueDocProfile.removeAll(WQ_POLICY_ID);
		String wqName;
		IDfId wqPolicyId;
		
		// The queue and the policy at the same index form a pair. Both repeating attributes were
		// cleared above, and a pair is appended only when both were created, so wq_name and
		// wq_policy_id stay the same length and aligned. A null queue node also skips the policy
		// at that index.
		for(int i = 0; i< m_workQueueDocProfileNode.getWorkQueueCount(); i++)
		{
		    DpsExportNode_WorkQueue workQueue = 
		        m_workQueueDocProfileNode.getWorkQueueAtIndex(i);
			wqName = null;

            //create workqueue if not exist, set name & state
		    if(workQueue != null)
			{
		        theEngine.increaseIndentLevel();
			    // The returned id decides whether the queue counts as created; a null or
			    // null-valued id leaves wqName null, so no pair is appended for this index.
			    IDfId wqId = theEngine.createObjectUsingNode(workQueue);
		        theEngine.decreaseIndentLevel();
		        
                if( wqId != null && !wqId.isNull())
                {
					wqName = workQueue.getName();
                }
                
			    DpsExportNode_WorkQueuePolicy workQueuePolicy = 
			        m_workQueueDocProfileNode.getWorkQueuePolicyAtIndex(i);
				wqPolicyId = null;
				//create wq policy if not exist, set name, state, wq_ids
				if(workQueuePolicy != null)
				{
                    theEngine.increaseIndentLevel();
			        wqPolicyId = theEngine.createObjectUsingNode(workQueuePolicy);
                    theEngine.decreaseIndentLevel();
				}
				
				if(wqName != null && wqPolicyId != null)
				{
					//append wq_name and wq_id
			        m_workQueueDocProfile.appendString(WQ_NAME, wqName);
			        m_workQueueDocProfile.appendId(WQ_POLICY_ID, wqPolicyId);
				}   
			}
		}	    
	}
}
