/*
 * Creates or updates a dmc_workqueue repository object from an exported work queue node, matching
 * existing queues by wq_name. verifyObject must run first: it looks the queue up, records its
 * object id and whether it is new, and finds its application reference. install then either
 * creates the queue or rewrites it, through a checkout and checkin when a reference exists.
 * insertObjectData fills in the dependent data through the shared engine: a group named like the
 * queue, the policy, the category folder chain, and the skill infos with their user skills. The
 * engine's set of previously visited nodes keeps each skill info or user skill node from being
 * installed twice.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_SkillInfo;
import com.seldevia.ApplicationManager.DpsExportNode_UserSkill;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueue;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueuePolicy;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.util.StringTokenizer;

public class DfAppInstallerWorkQueueObject extends DfAppInstallerObject
{
    /**
     * Used both as the wq_name value and as the group name looked up in insertObjectData.
     */
    private String m_name = null;
    private DpsExportNode_WorkQueue m_workQueueNode = null;
    private String m_type = null;
    /**
     * Set by verifyObject when found, by createNewObject when new, or reloaded in install; every
     * later attribute write and save goes to this object.
     */
    private IDfPersistentObject m_workQueue = null;

    public static final String DMC_WORKQUEUE        = "dmc_workqueue";

    public static final String DMC_WORKQUEUE_CATEGORY = "dmc_workqueue_category";
    private static final String WQ_NAME = "wq_name";
    private static final String WQ_CATEGORY_ID = "wq_category_id";
    private static final String WQ_POLICY_ID = "wq_policy_id";
    /**
     * Base folder that is assumed to exist; missing category folders are only ever created beneath
     * it.
     */
    private static final String WQ_CATEGORY_PATH = "/System/Queue Management/Work Queue Categories";
    /**
     * Applied to newly created category folders only when an ACL with this name owned by dm_dbo
     * already exists.
     */
    private static final String WORK_QUEUE_ACL_NAME = "Work Queue User Default ACL";
    private static final String WORK_QUEUE_ACL_DOMAIN_NAME = "dm_dbo";

    /**
     * m_object_new starts false; verifyObject decides the real value before install is called.
     */
    public DfAppInstallerWorkQueueObject( String name,
                                          DpsExportNode_WorkQueue workQueue,
                                          IDfSession session,
                                          IDfApplication docApp) throws DfException
    {
        m_name = name;
        m_dfApp = docApp;
        m_context = session;

        m_workQueueNode = workQueue;

        m_type = DMC_WORKQUEUE;
        m_object_new = false;
    }

    /**
     * A null reference is a no-op and leaves m_isCheckedOut unchanged.
     */
    public void checkout(IDfAppRef docRef) throws DfException
    {
        if (docRef != null)
        {
            docRef.checkout();
            m_isCheckedOut = true;
        }
    }

    /**
     * The reference is removed from the application before the queue is saved and rebound to
     * m_actualObjID, and is added back only if the node belongs to the application, so a queue
     * outside it ends up unreferenced. A null reference does nothing, not even save the queue.
     */
    public void checkin(IDfAppRef docRef ) throws DfException,
                                                  DfApplicationStateException
    {
        if (docRef != null)
        {
            m_dfApp.removeObjectReference(docRef);

	          //if the object is new, then save it regardless
            m_workQueue.save();

	          docRef.setApplicationObjectId(m_actualObjID);
	          docRef.save();

	          if (isObjectInDocApp(m_workQueueNode))
	          {
                m_dfApp.addObjectReference(docRef);
	          }
        }
    }

    /**
     * Scans every work queue reference of the application and returns the first whose object id
     * equals m_actualObjID, or null; m_actualObjID must already be set, which verifyObject does
     * before calling this.
     */
    public IDfAppRef checkObjectExistsInApp() throws DfException
    {
    	IDfAppRefEnumeration docRefEnum = m_dfApp.elements(IDfApplication.TYPE_WORKQUEUE);

    	IDfAppRef foundRef = null;
    	while(docRefEnum.hasMoreElements())
    	{
    		IDfAppRef docRef = docRefEnum.nextElement();
    		if (docRef.getApplicationObjectId().equals(m_actualObjID))
            {
                foundRef = docRef;
                break;
            }
        }

    	return foundRef;
    }

    public IDfAppRef verifyObject() throws DfException
    {

	StringBuffer tmpQuery = null;
	IDfPersistentObject collection = null;
	IDfAppRef docRef = null;

	// With a null name nothing is looked up, m_object_new keeps its value and null is returned.
	if (m_name != null)
	     {
			 tmpQuery = new StringBuffer(512);
			 tmpQuery.append(DMC_WORKQUEUE);
			 tmpQuery.append(" where ");
			 tmpQuery.append(WQ_NAME);
			 tmpQuery.append(" = '");
			 // The name is escaped so that one containing a single quote still forms a valid
			 // qualification.
			 tmpQuery.append(DfUtil.escapeQuotedString(m_name));
			 tmpQuery.append("'");

			 collection = m_context.getObjectByQualification(tmpQuery.toString());
			 if (collection != null)
             {
				      m_workQueue = collection;
	           m_actualObjID=m_workQueue.getObjectId() ;
				     //assume that this objexists is not new
				     m_object_new = false;
					// The reference is looked up only for nodes that belong to the application;
					// otherwise docRef stays null and install updates the queue without a
					// checkout.
					if (isObjectInDocApp(m_workQueueNode))
					{
					   docRef = checkObjectExistsInApp();
					   }
					//sync up the checkout status
					 if ((docRef!=null) && (docRef.isCheckedOut()) && (!docRef.ownLock()))
				  	 {
						      m_isCheckedOut = true;
				           m_lockOwner ="not us";
						       m_verification = -2;
					   }
     }
			 else
        {

            m_object_new = true;
            docRef = null;
      }
	  }

	return docRef;
}

    public void install( IDfAppRef docRef ) throws DfException,
                                                   DfApplicationStateException,
                                                   DfDocAppException {


        // Nothing happens unless m_verification is 0, so a queue locked by another owner is
        // skipped entirely.
        if (m_verification == 0 )
		{
           if (isObjectNew())
           {
               createNewObject();
               //no need to cancel checkout
               m_workQueue.save();

               //let the app know about the new ref
               if (isObjectInDocApp(m_workQueueNode))
               {
    			    // Registration happens after the save, so the id handed to the application
    			    // belongs to a stored object.
    			    m_dfApp.addObjectById(this.getObjectId());
           }
    	       m_verification = -4;
			      }
			      else
			      {
				        //don't do anything about it unless the
                //action is to overwrite the existing version
                if (m_workQueueNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
                {
                    if (docRef != null)
                    {
                        checkout(docRef);
                        insertObjectData();
                        checkin(docRef);
                        m_verification = -4;
                    }
				            else
					          {
                        // Without a reference the queue is reloaded by id and saved directly, with
                        // no checkout, and m_verification is left at 0.
                        m_workQueue=m_context.getObject(m_actualObjID);
  	                insertObjectData();
  	                m_workQueue.save();
                    }
                }
               //let the app know about the new ref
               if (isObjectInDocApp(m_workQueueNode))
               {
    			    m_dfApp.addObjectById(this.getObjectId());
           }
			          }
      }

	}

    /**
     * The id is recorded before insertObjectData runs, so m_actualObjID is valid for later checkin
     * or registration.
     */
    public void createNewObject() throws DfException, DfDocAppException  {
        this.m_workQueue = m_context.newObject(m_type);
        this.m_actualObjID=m_workQueue.getObjectId() ;
        this.insertObjectData();
    }

    /**
     * Fills the queue's attributes from the node; the name is set only for new queues, while the
     * group, policy, category and skill info ids are recomputed on every call.
     */
    public void insertObjectData() throws DfException, DfDocAppException
    {
	      //if the object is new, we need to set the object name
	      if(isObjectNew())
	          m_workQueue.setString(WQ_NAME, m_name) ;



        // Looks for a group whose name equals the queue name; if none exists the engine creates
        // one from the node's group description and it gets queue_manager as group administrator.
        IDfId actId = m_context.getIdByQualification(
            "dm_group where group_name='" +
            DfAppUtils.insertEscapeChar(m_name, '\'') + "'");

        if (actId == null || actId.isNull())
        {
            // Indentation is raised around each nested engine creation and lowered right after,
            // keeping the pairs balanced.
            theEngine.increaseIndentLevel();
            actId = theEngine.createObjectUsingNode(
                m_workQueueNode.getGroup());
            IDfGroup group = (IDfGroup)m_context.getObject(actId);
            group.setGroupAdmin("queue_manager");
            group.save();
            theEngine.decreaseIndentLevel();
        }

        //insert the rest of the data
        DpsExportNode_WorkQueuePolicy workQueuePolicyNode = m_workQueueNode.getWorkQueuePolicy();
        // The id returned by the engine for the policy node is stored in wq_policy_id; with no
        // policy node the link is cleared to the null id.
        if (workQueuePolicyNode != null)
        {
            theEngine.increaseIndentLevel();
            IDfId actualID = theEngine.createObjectUsingNode(workQueuePolicyNode);
            theEngine.decreaseIndentLevel();

            m_workQueue.setId(WQ_POLICY_ID, actualID);
        }
        else
        {
            //otherwise make sure the relationship id is null
            m_workQueue.setId(WQ_POLICY_ID, DfId.DF_NULLID);
        }

        // A null category path leaves wq_category_id as it was.
        String categoryPath = m_workQueueNode.getCategoryPath();
        if (categoryPath != null)
        {
            actId = m_context.getIdByQualification(
                "dm_folder where any r_folder_path='" +
                DfAppUtils.insertEscapeChar(categoryPath, '\'') + "'");
            if (actId == null || actId.isNull())
            {
                //if the category has not been found at the path specified,
                //then create those folders that don't exists except for
                //the base path which is assumed to exist
                int nCategoryPathCount = categoryPath.length();
                int nBaseCategoryPathCount = WQ_CATEGORY_PATH.length();
                String parentFolderPath = WQ_CATEGORY_PATH;
                // If the missing path is not longer than the base path, no folder is created and
                // wq_category_id is not set.
                if (nCategoryPathCount > nBaseCategoryPathCount)
                {
                    // Skips the base path and its following slash by character count, so
                    // categoryPath is expected to start with the base. Example: ".../Work Queue
                    // Categories/Team/Urgent" leaves "Team/Urgent", and the loop checks
                    // ".../Team", then ".../Team/Urgent", creating each one that is missing.
                    String alteredCatPath = categoryPath.substring(nBaseCategoryPathCount + 1);
                    StringTokenizer strToken = new StringTokenizer(alteredCatPath, "/");
                    while(strToken.hasMoreElements())
                    {
                        String folderName = (String)strToken.nextElement();
                        //now log in we need to check all of the permutations of this path
                        //against the existing folder structure
                        String folderPath = parentFolderPath + "/" + folderName;
                        actId = m_context.getIdByQualification(
                            "dm_folder where any r_folder_path='" +
                            DfAppUtils.insertEscapeChar(folderPath, '\'') + "'");
                        // An existing segment becomes the next parent, and actId keeps its id in
                        // case it is the last segment.
                        if (actId != null && !actId.isNull())
                        {
                            parentFolderPath = folderPath;
                            continue;
                        }

                        // Each missing segment becomes a dmc_workqueue_category folder linked
                        // under the previous segment's path.
                        IDfFolder newFolder = (IDfFolder)m_context.newObject(DMC_WORKQUEUE_CATEGORY);
                        newFolder.setString("object_name", folderName);
                        newFolder.link(parentFolderPath);

                        //we need to check if the following acl exists
                        IDfId aclId = m_context.getIdByQualification("dm_acl where object_name='" +
                            WORK_QUEUE_ACL_NAME + "' and owner_name='" +
                            WORK_QUEUE_ACL_DOMAIN_NAME + "'");
                        if (aclId != null && !aclId.isNull())
                        {
                            newFolder.setACLName(WORK_QUEUE_ACL_NAME);
                            newFolder.setACLDomain(WORK_QUEUE_ACL_DOMAIN_NAME);
                        }
                        newFolder.save();
                        actId = newFolder.getObjectId();

                        parentFolderPath = folderPath;
                    }

                    // actId now holds the id of the last segment, whether found or created.
                    m_workQueue.setId(WQ_CATEGORY_ID, actId);
                }
            }
            else
            {
                m_workQueue.setId(WQ_CATEGORY_ID, actId);
            }
        }

        // Only for types that have skill_info_ids; the values are cleared first so reinstalling
        // replaces the list instead of appending, and index i in the attribute matches index i in
        // the node array.
        if (m_workQueue.hasAttr("skill_info_ids"))
        {
            m_workQueue.removeAll("skill_info_ids");
            DpsExportNode_SkillInfo skillInfos[] = m_workQueueNode.getSkillInfos();
            if (skillInfos != null)
            {
                for(int i = 0; i < skillInfos.length; i++)
                    m_workQueue.setRepeatingId("skill_info_ids", i, getSkillInoObjectId(i));
            }
        }
    }

    /**
     * Returns the id for the skill info at index, or null when the node has none; a previously
     * visited node reuses its recorded id, otherwise a DfAppInstallerSkillInfo verifies and
     * installs it and the result is recorded. Its user skills are processed on every call, even
     * for an already visited skill info.
     */
    private IDfId getSkillInoObjectId(int index) throws DfException
    {
        IDfId objId = null;
        DpsExportNode_SkillInfo skillInfos[] = m_workQueueNode.getSkillInfos();
        if (skillInfos == null)
            return null;

        DpsExportNode_SkillInfo skillInfo = skillInfos[index];
        String skillName = skillInfo.getSkill_name();
        DfAppInstallerSkillInfo skillInfoInstaller = null;
        objId = theEngine.getSetOfPreviouslyVisitedNodes().
                getDfInstallerNode_searchByDpsExportNode(skillInfo);
        if (objId == null)
        {
            skillInfoInstaller = new DfAppInstallerSkillInfo(skillName, skillInfo, m_context, m_dfApp);
            skillInfoInstaller.theEngine = this.theEngine;

            //we may need to disseminate the status of our current task
            StringBuffer sb = new StringBuffer();
            sb.append("dmc_wq_skill_info");
            sb.append(skillName);
            // Progress message is the type name followed directly by the skill name.
            theEngine.disseminateStatus(4241, sb.toString());

            skillInfoInstaller.verifyObject();
            IDfPersistentObject object = skillInfoInstaller.install();
            objId = object.getObjectId();
            theEngine.getSetOfPreviouslyVisitedNodes().
                addToSetOfPreviouslyVisitedNodes(objId, skillInfo);
        }

        // now install all of its user skills
        this.installUserSkills(skillInfo, skillName, objId);

        return objId;
    }

    /**
     * Installs each user skill of the skill info through DfAppInstallerUserSkill, skipping users
     * missing from the repository and nodes already in the visited set, then records each new id
     * against its node. The objId parameter is not used here.
     */
    private void installUserSkills(DpsExportNode_SkillInfo skillInfo, String skillName,
            IDfId objId)
        throws DfException
    {
        DpsExportNode_UserSkill userSkills[] = skillInfo.getUserSkills();

        if (userSkills == null)
            return;

        for(int i = 0; i < userSkills.length; i++)
        {
            DpsExportNode_UserSkill userSkill = userSkills[i];
            DfAppInstallerUserSkill userSkillInstaller = null;

            //make sure this user exists
            String userName = userSkill.getUser_name();

            if (doesUserExist(userName, m_context) == false)
                continue;

            IDfId tmpId;
            tmpId = theEngine.getSetOfPreviouslyVisitedNodes().
                getDfInstallerNode_searchByDpsExportNode(userSkill);
            if (tmpId == null)
            {
                userSkillInstaller = new DfAppInstallerUserSkill(userSkill.getUser_name(),
                    userSkill, m_context, m_dfApp);
                userSkillInstaller.theEngine = this.theEngine;

                StringBuffer sb = new StringBuffer();
                sb.append("dmc_wq_user_skill: ");
                sb.append(userSkill.getUser_name());
                sb.append(",");
                sb.append(skillName);

                theEngine.disseminateStatus(4241, sb.toString());


                userSkillInstaller.verifyObject();
                IDfPersistentObject object = userSkillInstaller.install();
                theEngine.getSetOfPreviouslyVisitedNodes().
                    addToSetOfPreviouslyVisitedNodes(object.getObjectId(),
                        userSkill);
            }
        }
    }

    /**
     * True only when a dm_user with exactly this user_name exists; the name is quote-escaped
     * before being placed in the qualification.
     */
    private boolean doesUserExist(String userName, IDfSession session)
        throws DfException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("dm_user");
        sb.append(" where user_name = '");
        sb.append(userName == null ? null : DfAppUtils.insertEscapeChar(userName, '\''));
        sb.append("'");

        IDfId wqId = session.getIdByQualification(sb.toString());
        return (wqId != null && !wqId.isNull());
    }

}
