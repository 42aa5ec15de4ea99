/*
 * Captures a value-assistance function node for export. After the superclass records the shared
 * value-assist data, createSubgraph resolves the object referenced by func_expression into a
 * DpsExportNode_FuncExpr and stores the value_separator string as read. Both fields stay null
 * until createSubgraph runs.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_ValueFunc extends DpsExportNode_ValueAssist implements Serializable {
  private DpsExportNode_FuncExpr funcExpression;
  private String valueSeparator;

  public DpsExportNode_FuncExpr getFuncExpression() {
    return funcExpression;
  }

  public String valueSeparator() {
    return valueSeparator;
  }

  DpsExportNode_ValueFunc() {
  }

  // override super
  DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject rootObj) throws DfException, DfDocAppException {
    // call super
    super.createSubgraph(app, rootObj);
    DpsUtilities.writeOutput(2, "Archiving Value Functions");
    DpsUtilities.increaseIndentLevel();

    // get function expression
    funcExpression = (DpsExportNode_FuncExpr) app.getOrCreateSubgraphByObjectId(rootObj.getId("func_expression"));

    // get separator
    valueSeparator = rootObj.getString("value_separator");
    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(2, "Archived Value Functions");

    // done
    return this;
  }

  static final long serialVersionUID = 1L;
}
