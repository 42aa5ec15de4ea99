package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  DpsExportNode_CondIdExpr represents the Dm_Cond_Id_expr subtype.
 *
 */
public class DpsExportNode_CondIdExpr extends DpsExportNode_CondExpr
    implements Serializable {
	static final long serialVersionUID = 1L;
  private DpsExportNode defaultObject;
  private DpsExportNode[] conditionObject;


  /**
   *  Gets the defaultObject attribute of the DpsExportNode_CondIdExpr object
   *
   *@return    The defaultObject value
   */
  public DpsExportNode getDefaultObject() {
    return defaultObject;
  }


  /**
   *  Gets the numberOfConditionObjects attribute of the DpsExportNode_CondIdExpr object
   *
   *@return    The numberOfConditionObjects value
   */
  public int getNumberOfConditionObjects() {
    // Throws a NullPointerException until createSubgraph has filled conditionObject.
    return conditionObject.length;
  }


  /**
   *  Gets the conditionObjectAtIndex attribute of the DpsExportNode_CondIdExpr object
   *
   *@param  index  Index of the condition object
   *@return        The conditionObjectAtIndex value
   */
  public DpsExportNode getConditionObjectAtIndex(int index) {
    return conditionObject[index];
  }


  // constructor to prevent new instance to be created by user
  DpsExportNode_CondIdExpr() { }


  /**
   *  Creates the subgraph
   *
   *@param  application  The archive application controller.
   *@param  object      The IDfPersistentObject to add to the DpsExportTree.
   *@return              This node.
   *@exception  DfDocAppException         Thrown by the application
   *@exception  DfException         Thrown by Documentum Foundation Classes
   */
  DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
       throws DfException, DfDocAppException {
    // The CondExpr step runs first, so expression_list is archived before default_id and id_list.
    // The log shows the whole Dm_Cond_Expr block, then "Archiving Dm_Cond_Id_expr".
    super.createSubgraph(application, object);

    DpsUtilities.writeOutput(2, "Archiving Dm_Cond_Id_expr");
    DpsUtilities.increaseIndentLevel();

    // default_id is a single id and resolves to one node, unlike the repeating id_list below.
    defaultObject = application.getOrCreateSubgraphByObjectId(
        object.getId("default_id"));

    conditionObject = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "id_list");

    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(2, "Archived Dm_Cond_Id_expr");

    return this;
  }
}
