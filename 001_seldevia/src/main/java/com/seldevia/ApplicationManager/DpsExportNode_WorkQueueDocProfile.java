/*
 * Captures a work queue document profile for export: its name, its owner and, for each listed work
 * queue, the queue node and its policy node. createSubgraph fills two vectors that run in
 * parallel, so index i of the queue vector and index i of the policy vector describe the same
 * entry. The count and index accessors read these vectors.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Vector;

/*
 * The data structure representing a workqueue_doc_profile
 */
public class DpsExportNode_WorkQueueDocProfile extends DpsExportNode implements Serializable {
  private String m_name;
  /**
   * Holds DpsExportNode_WorkQueue entries; createSubgraph adds to it exactly when it adds to
   * m_setOfWorkQueuePolicy, so the two sizes stay equal.
   */
  private Vector m_setOfWorkQueue;
  private Vector m_setOfWorkQueuePolicy;
  private String m_ownerName;

  private static final String DOC_PROFILE_NAME = "doc_profile_name";
  private static final String WQ_NAME = "wq_name";
  private static final String WQ_POLICY_ID = "wq_policy_id";
  private static final String OWNER_NAME = "owner_name";

  // Accessors
  public String getName() {
    return m_name;
  }

  public String getOwnerName() {
    return m_ownerName;
  }

  public int getWorkQueueCount() {
    return m_setOfWorkQueue.size();
  }

  public DpsExportNode_WorkQueue getWorkQueueAtIndex(int i) {
    return (DpsExportNode_WorkQueue) m_setOfWorkQueue.get(i);
  }

  public int getWorkQueuePolicyCount() {
    return m_setOfWorkQueuePolicy.size();
  }

  public DpsExportNode_WorkQueuePolicy getWorkQueuePolicyAtIndex(int i) {
    return (DpsExportNode_WorkQueuePolicy) m_setOfWorkQueuePolicy.get(i);
  }

  // overridden super class
  DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject workQueueDocProfile) throws DfException, DfDocAppException {
    DpsUtilities.writeOutput(1, "Archiving dmc_workqueue_doc_profile : " + workQueueDocProfile.getString(DOC_PROFILE_NAME));
    DpsUtilities.increaseIndentLevel();
    super.createSubgraph(app, workQueueDocProfile);
    m_name = workQueueDocProfile.getString(DOC_PROFILE_NAME);
    m_ownerName = workQueueDocProfile.getString(OWNER_NAME);
    // get repeating attribute listing the work queue names of this doc profile
    int repeatCount = workQueueDocProfile.getValueCount(WQ_NAME);
    for (int i = 0; i < repeatCount; i++) {
      // get a workqueue name.
      String wqName = workQueueDocProfile.getRepeatingString(WQ_NAME, i);
      // Empty names are skipped without adding to either vector, so vector positions can differ
      // from attribute positions. For example, wq_name values "a", "", "b" give vectors with two
      // entries, built from attribute indexes 0 and 2.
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
        // wq_policy_id is read at the same index i as the queue name, so the two repeating
        // attributes are treated as parallel lists.
        IDfId policyId = workQueueDocProfile.getRepeatingId(WQ_POLICY_ID, i);
        if (policyId != null && !policyId.isNull()) {
          DpsUtilities.writeOutput(1, "Archiving Workqueue Policy");
          DpsUtilities.increaseIndentLevel();
          DpsExportNode_WorkQueuePolicy workQueuePolicy = (DpsExportNode_WorkQueuePolicy) app.getOrCreateSubgraphByObjectId(policyId);
          m_setOfWorkQueuePolicy.addElement(workQueuePolicy);
          DpsUtilities.decreaseIndentLevel();
          DpsUtilities.writeOutput(1, "Archived Workqueue Policy");
        } else {
          // A null placeholder keeps the policy vector aligned with the queue vector when an entry
          // has no policy.
          m_setOfWorkQueuePolicy.addElement(null);
        }

      }
    }
    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1, "Archived dmc_workqueue_doc_profile : " + m_name);
    return this;
  }

  // Implement the Serialization interface
  static final long serialVersionUID = 1L;

  DpsExportNode_WorkQueueDocProfile() {
    m_name = null;
    // Vectors start empty rather than null, so the count accessors return 0 before createSubgraph
    // runs.
    m_setOfWorkQueue = new Vector();
    m_setOfWorkQueuePolicy = new Vector();
    m_ownerName = null;
  }

}
