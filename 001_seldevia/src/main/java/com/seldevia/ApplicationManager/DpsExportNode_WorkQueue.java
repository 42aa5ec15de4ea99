/*
 * Captures a work queue for export together with the objects it points to. createSubgraph reads
 * the queue name and pulls in a group whose name matches it. It then requires a category folder,
 * whose first folder path is kept, and finally reads the queue policy and the skill info objects
 * when they are present. Related nodes come back from app.getOrCreateSubgraphByObjectId, except
 * skill infos, which are built directly. Each increaseIndentLevel is matched by a
 * decreaseIndentLevel so nested log lines line up.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * The data structure representing a workqueue objects
 */
public class DpsExportNode_WorkQueue extends DpsExportNode implements Serializable {
  private String m_name;
  private DpsExportNode_Group m_group;
  private String m_categoryPath;
  private DpsExportNode_WorkQueuePolicy m_workQueuePolicy;
  private DpsExportNode_SkillInfo[] skillInfos;

  private static final String WQ_NAME = "wq_name";
  private static final String WQ_CATEGORY_ID = "wq_category_id";
  private static final String WQ_POLICY_ID = "wq_policy_id";
  private static final String SKILL_INFO_IDS = "skill_info_ids";

  // Accessors
  public String getName() {
    return m_name;
  }

  public String getCategoryPath() {
    return m_categoryPath;
  }

  public DpsExportNode_WorkQueuePolicy getWorkQueuePolicy() {
    return m_workQueuePolicy;
  }

  public DpsExportNode_Group getGroup() {
    return m_group;
  }

  // overriden super classes
  DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject workQueue) throws DfException, DfDocAppException {
    DpsUtilities.writeOutput(1, "Archiving dmc_workqueue : " + workQueue.getString(WQ_NAME));
    DpsUtilities.increaseIndentLevel();
    super.createSubgraph(app, workQueue);

    m_name = workQueue.getString(WQ_NAME);
    // The group is found by group_name equal to the queue name. The name goes through
    // DfAppUtils.insertEscapeChar for the single quote before it is placed inside the quoted
    // qualification. A missing group leaves m_group null.
    IDfId groupId = app.getSession().getIdByQualification("dm_group where group_name='" + DfAppUtils.insertEscapeChar(m_name, '\'') + "'");
    if (groupId != null && !groupId.isNull()) {
      DpsUtilities.writeOutput(1, "Archiving Group");
      DpsUtilities.increaseIndentLevel();
      m_group = (DpsExportNode_Group) app.getOrCreateSubgraphByObjectId(groupId);
      DpsUtilities.decreaseIndentLevel();
      DpsUtilities.writeOutput(1, "Archived Group");
    }
    IDfId catId = workQueue.getId(WQ_CATEGORY_ID);
    // A queue without a category id, or whose category object cannot be fetched, aborts the export
    // with error 4296 naming the queue; in that case the policy and skill infos are never read.
    if (catId == null || catId.isNull()) {
      throw new DfDocAppException(4296, m_name, "", "");
    } else {
      IDfFolder folder = (IDfFolder) app.getSession().getObject(catId);
      if (folder == null) {
        throw new DfDocAppException(4296, m_name, "", "");
      } else {
        // Only the first folder path (index 0) is kept, even when the folder has several paths.
        m_categoryPath = folder.getFolderPath(0);
        // get workqueue policy
        IDfId policyId = workQueue.getId(WQ_POLICY_ID);
        if (policyId != null && !policyId.isNull()) {
          DpsUtilities.writeOutput(1, "Archiving Workqueue Policy");
          DpsUtilities.increaseIndentLevel();
          m_workQueuePolicy = (DpsExportNode_WorkQueuePolicy) app.getOrCreateSubgraphByObjectId(policyId);
          DpsUtilities.decreaseIndentLevel();
          DpsUtilities.writeOutput(1, "Archived Workqueue Policy");
        }

        // Skill infos are read only when the object has skill_info_ids; otherwise skillInfos stays
        // null.
        if (workQueue.hasAttr(SKILL_INFO_IDS)) {
          skillInfos = createSkillInfos(app, workQueue);
        }
      }

    }
    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1, "Archived dmc_workqueue : " + m_name);
    return this;
  }

  public DpsExportNode_SkillInfo[] getSkillInfos() {
    return skillInfos;
  }

  /**
   * Fetches each id in skill_info_ids through the session and builds a fresh
   * DpsExportNode_SkillInfo for it, keeping attribute order. Returns null when the attribute is
   * absent and an empty array when it has no values.
   */
  private static DpsExportNode_SkillInfo[] createSkillInfos(DpsExportApplication app, IDfPersistentObject object) throws DfException {
    if (!object.hasAttr(SKILL_INFO_IDS)) {
      return null;
    }

    List skillInfos = new ArrayList();

    int numSkillInfos = object.getValueCount(SKILL_INFO_IDS);

    IDfSession session = app.getSession();
    
    for (int i = 0; i < numSkillInfos; i++) {
        IDfId id = object.getRepeatingId(SKILL_INFO_IDS, i);
        IDfPersistentObject skillInfo = session.getObject(id);
        skillInfos.add(new DpsExportNode_SkillInfo().createSubgraph(app, skillInfo));
    }

    return (DpsExportNode_SkillInfo[]) skillInfos.toArray(new DpsExportNode_SkillInfo[0]);

}

  // Implement the Serialization interface
  static final long serialVersionUID = 1L;

  DpsExportNode_WorkQueue() {
    m_name = null;
    m_group = null;
    m_categoryPath = null;
    m_workQueuePolicy = null;
    skillInfos = null;
  }

}
