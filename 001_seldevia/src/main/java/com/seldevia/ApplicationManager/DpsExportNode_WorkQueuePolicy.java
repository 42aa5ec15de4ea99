/*
 * Captures a work queue policy for export. createSubgraph copies the name, type, priority
 * settings, quality check percentage and owner. When the object has increment_priority_method, it
 * also reads the priority mode and a module node found by that method name. The string getters
 * turn empty values into null.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

public class DpsExportNode_WorkQueuePolicy extends DpsExportNode implements Serializable {
  private String m_policyName;
  private int m_policyType;
  private int m_initialPriority;
  private int m_incrementPriority;
  private int m_maxThreshold;
  private int m_maxPriority;
  private int m_percentQualityCheck;
  private String m_ownerName;
  private int priorityMode;
  private DpsExportNode_Module priorityModule;

  private static final String POLICY_NAME = "policy_name";
  private static final String POLICY_TYPE = "policy_type";
  private static final String INITIAL_PRIORITY = "initial_priority";
  private static final String INCREMENT_PRIORITY = "increment_priority";
  private static final String MAX_THRESHOLD = "max_threshold";
  private static final String MAX_PRIORITY = "max_priority";
  private static final String PERCENT_QUALITY_CHECK = "percent_quality_check";
  private static final String OWNER_NAME = "owner_name";
  private static final String INCREMENT_PRIORITY_MODE = "increment_priority_mode";
  private static final String INCREMENT_PRIORITY_METHOD = "increment_priority_method";

  /**
   * Returns null for both a null and an empty name, so callers need only a null check.
   */
  public String getPolicyName() {
    if (m_policyName != null && m_policyName.length() > 0) {
      return m_policyName;
    }

    return null;
  }

  public int getPolicyType() {
    return m_policyType;
  }

  public int getInitialPriority() {
    return m_initialPriority;
  }

  public int getIncrementPriority() {
    return m_incrementPriority;
  }

  public int getMaxThreshold() {
    return m_maxThreshold;
  }

  public int getMaxPriority() {
    return m_maxPriority;
  }

  public int getPercentQualityCheck() {
    return m_percentQualityCheck;
  }

  /**
   * Same rule as getPolicyName: an empty owner name comes back as null.
   */
  public String getOwnerName() {
    if (m_ownerName != null && m_ownerName.length() > 0) {
      return m_ownerName;
    }

    return null;
  }

  public int getPriorityMode() {
    return priorityMode;
  }

  public DpsExportNode_Module getPriorityModule() {
    return priorityModule;
  }

  // overridden super
  DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject workQueuePolicy) throws DfException, DfDocAppException {
    DpsUtilities.writeOutput(1, "Archiving dmc_workqueue_policy : " + workQueuePolicy.getString(POLICY_NAME));
    DpsUtilities.increaseIndentLevel();
    // super.createSubgraph runs after the opening log line and indent, so any output the
    // superclass writes through DpsUtilities appears nested under this policy.
    super.createSubgraph(app, workQueuePolicy);
    m_policyName = workQueuePolicy.getString(POLICY_NAME);
    m_policyType = workQueuePolicy.getInt(POLICY_TYPE);
    m_initialPriority = workQueuePolicy.getInt(INITIAL_PRIORITY);
    m_incrementPriority = workQueuePolicy.getInt(INCREMENT_PRIORITY);
    m_maxThreshold = workQueuePolicy.getInt(MAX_THRESHOLD);
    m_maxPriority = workQueuePolicy.getInt(MAX_PRIORITY);
    m_percentQualityCheck = workQueuePolicy.getInt(PERCENT_QUALITY_CHECK);
    m_ownerName = workQueuePolicy.getString(OWNER_NAME);
    // The priority mode is read only under this check. On objects without
    // increment_priority_method, priorityMode keeps its constructor value 0 and priorityModule
    // stays null.
    if (workQueuePolicy.hasAttr(INCREMENT_PRIORITY_METHOD)) {
      priorityMode = workQueuePolicy.getInt(INCREMENT_PRIORITY_MODE);
      String method = workQueuePolicy.getString(INCREMENT_PRIORITY_METHOD);
      if (method != null && method.length() > 0) {
        // The method name is matched against dmc_module object_name, escaped with
        // DfAppUtils.insertEscapeChar for the single quote. The resulting id is handed to the
        // application, and the returned node is cast to DpsExportNode_Module.
        IDfId moduleId = app.getSession().getIdByQualification("dmc_module where object_name='" + DfAppUtils.insertEscapeChar(method, '\'') + "'");
        priorityModule = (DpsExportNode_Module) app.getOrCreateSubgraphByObjectId(moduleId);
      }

    }

    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1, "Archived dmc_workqueue_policy : " + m_policyName);
    return this;
  }

  // Implement the Serialization interface
  static final long serialVersionUID = 1L;

  /**
   * Integer settings start at -1 and keep that value until createSubgraph overwrites them.
   * priorityMode starts at 0 instead, which is the value it keeps when the mode is not read.
   */
  DpsExportNode_WorkQueuePolicy() {
    m_policyName = null;
    m_policyType = -1;
    m_initialPriority = -1;
    m_incrementPriority = -1;
    m_maxThreshold = -1;
    m_maxPriority = -1;
    m_percentQualityCheck = -1;
    m_ownerName = null;
    priorityMode = 0;
    priorityModule = null;
  }

}
