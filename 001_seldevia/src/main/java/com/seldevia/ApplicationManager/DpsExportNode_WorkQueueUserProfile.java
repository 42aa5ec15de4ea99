/*
 * Captures a work queue user profile for export: the user name, the owner and, for each non-empty
 * work queue name, the queue node, its document profile node and the skill level. createSubgraph
 * fills three vectors in step, so index i in each refers to the same entry, and the count and
 * index accessors read them. Queue and doc profile nodes come from
 * app.getOrCreateSubgraphByObjectId after a lookup by name.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Vector;

/*
 * The data structure representing a workqueue_user_profile
 */
public class DpsExportNode_WorkQueueUserProfile extends DpsExportNode implements Serializable {
  private String m_userName;
  private String m_ownerName;
  /**
   * The three vectors always hold the same number of entries; doc profile entries may be null.
   */
  private Vector m_setOfWorkQueue;
  private Vector m_setOfDocProfile;
  private Vector m_setOfSkillLevel;

  private static final String USER_NAME = "user_name";
  private static final String WORKQUEUE_NAME = "workqueue_name";
  private static final String DOC_PROFILE_NAME = "doc_profile_name";
  private static final String SKILL_LEVEL = "skill_level";
  private static final String OWNER_NAME = "owner_name";

  // Accessors
  public String getUserName() {
    return m_userName;
  }

  public String getOwnerName() {
    return m_ownerName;
  }

  public int getWorkQueueCount() {
    return m_setOfWorkQueue.size();
  }

  public int getDocProfileCount() {
    return m_setOfDocProfile.size();
  }

  public int getSkillLevelCount() {
    return m_setOfSkillLevel.size();
  }

  // The following accessor returns the actual object
  public DpsExportNode_WorkQueue getWorkQueueAtIndex(int i) {
    return (DpsExportNode_WorkQueue) m_setOfWorkQueue.get(i);
  }

  public DpsExportNode_WorkQueueDocProfile getDocProfileAtIndex(int i) {
    return (DpsExportNode_WorkQueueDocProfile) m_setOfDocProfile.get(i);
  }

  /**
   * Unboxes the Integer stored for entry i; i must be below getSkillLevelCount.
   */
  public int getSkillLevelAtIndex(int i) {
    return ((Integer) m_setOfSkillLevel.get(i)).intValue();
  }

  // overridden super class
  DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject workQueueUserProfile) throws DfException, DfDocAppException {
    DpsUtilities.writeOutput(1, "Archiving dmc_workqueue_user_profile : " + workQueueUserProfile.getString(USER_NAME));
    DpsUtilities.increaseIndentLevel();
    super.createSubgraph(app, workQueueUserProfile);
    m_userName = workQueueUserProfile.getString(USER_NAME);
    m_ownerName = workQueueUserProfile.getString(OWNER_NAME);
    // get repeating attribute listing works queue names monitored by this user
    int repeatCount = workQueueUserProfile.getValueCount(WORKQUEUE_NAME);
    for (int i = 0; i < repeatCount; i++) {
      // get a workqueue name.
      String wqName = workQueueUserProfile.getRepeatingString(WORKQUEUE_NAME, i);
      // Empty queue names are skipped for all three vectors, so vector index i may not match
      // attribute index i. For example, workqueue_name values "a", "", "b" give two entries, from
      // attribute indexes 0 and 2.
      if (wqName.length() > 0) {
        IDfId workqueueId = app.getSession().getIdByQualification("dmc_workqueue where wq_name='" + DfAppUtils.insertEscapeChar(wqName, '\'') + "'");
        // we have a workqueue id; get the actual object and create it.
        DpsUtilities.writeOutput(1, "Archiving Workqueue");
        DpsUtilities.increaseIndentLevel();
        DpsExportNode_WorkQueue workQueue = (DpsExportNode_WorkQueue) app.getOrCreateSubgraphByObjectId(workqueueId);
        m_setOfWorkQueue.addElement(workQueue); // Even if the workqueue is not found just put
                                                // a null in the vector
        DpsUtilities.decreaseIndentLevel();
        DpsUtilities.writeOutput(1, "Archived Workqueue");
        // get the backing dmc_workqueue_doc_profile object
        String docProfileName = workQueueUserProfile.getRepeatingString(DOC_PROFILE_NAME, i);
        IDfId docProfileId = app.getSession().getIdByQualification(
            "dmc_workqueue_doc_profile where doc_profile_name='" + DfAppUtils.insertEscapeChar(docProfileName, '\'') + "'");
        if (docProfileId != null && !docProfileId.isNull()) {
          // we have a doc profile id; get the actual object and create it.
          DpsUtilities.writeOutput(1, "Archiving Workqueue Doc Profile");
          DpsUtilities.increaseIndentLevel();
          DpsExportNode_WorkQueueDocProfile docProfile = (DpsExportNode_WorkQueueDocProfile) app.getOrCreateSubgraphByObjectId(docProfileId);
          m_setOfDocProfile.addElement(docProfile);
          DpsUtilities.decreaseIndentLevel();
          DpsUtilities.writeOutput(1, "Archived Workqueue Doc Profile");
        } else {
          // A null keeps the doc profile vector aligned with the queue vector when no doc profile
          // has that name.
          m_setOfDocProfile.addElement(null);
        }
        // get skill level
        int skillLevel = workQueueUserProfile.getRepeatingInt(SKILL_LEVEL, i);
        // The level is stored boxed because Vector holds objects; getSkillLevelAtIndex unboxes it.
        m_setOfSkillLevel.addElement(new Integer(skillLevel));
      }
    }
    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1, "Archived dmc_workqueue_user_profile : " + m_userName);
    return this;
  }

  // Implement the Serialization interface
  static final long serialVersionUID = 1L;

  DpsExportNode_WorkQueueUserProfile() {
    m_userName = null;
    m_ownerName = null;
    // Vectors start empty rather than null, so the count accessors return 0 before createSubgraph
    // runs.
    m_setOfWorkQueue = new Vector();
    m_setOfDocProfile = new Vector();
    m_setOfSkillLevel = new Vector();
  }
}
