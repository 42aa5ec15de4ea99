/*
 * Captures a value-assistance list for export. After the superclass fills the shared value-assist
 * data, the repeating valid_values attribute is read into a string array through
 * DpsUtilities.getRepeatingString.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_ValueList extends DpsExportNode_ValueAssist implements Serializable {
  private String[] validValues;

  /**
   * Returns the array field itself, so callers share it with this node; it is null until
   * createSubgraph has run.
   */
  public String[] getValidValues() {
    return validValues;
  }

  DpsExportNode_ValueList() {
  }

  // override super
  DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject rootObj) throws DfException, DfDocAppException {
    // call super
    super.createSubgraph(app, rootObj);
    DpsUtilities.writeOutput(2, "Archiving Value List");

    DpsUtilities.increaseIndentLevel();
    validValues = DpsUtilities.getRepeatingString(rootObj, "valid_values");
    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(2, "Archived Value List");

    // done
    return this;
  }

  static final long serialVersionUID = 1L;
}
