package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  DpsExportNode_CondExpr represents the Dm_Cond_expr subtype. This type can have a reference to
 *  an array of Dm_FuncExpr or subtypes.
 *
 */
public class DpsExportNode_CondExpr extends DpsExportNode_FuncExpr
    implements Serializable {
	static final long serialVersionUID = 1L;
  private DpsExportNode[] expressionList;


  /**
   *  Gets the numberOfExpressions attribute of the DpsExportNode_CondExpr object
   *
   *@return    The numberOfExpressions value
   */
  public int getNumberOfExpressions() {
    // Throws a NullPointerException until createSubgraph has filled expressionList.
    return expressionList.length;
  }


  /**
   *  Gets the expressionAtIndex attribute of the DpsExportNode_CondExpr object
   *
   *@param  index  Index of the expression
   *@return        The expressionAtIndex value
   */
  public DpsExportNode_FuncExpr getExpressionAtIndex(int index) {
    // Each element must be a DpsExportNode_FuncExpr or subtype, or this cast throws
    // ClassCastException.
    return (DpsExportNode_FuncExpr) expressionList[index];
  }


  // constructor to prevent new instance to be created by user
  DpsExportNode_CondExpr() { }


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
    super.createSubgraph(application, object);

    DpsUtilities.writeOutput(2, "Archiving Dm_Cond_Expr");
    DpsUtilities.increaseIndentLevel();

    // Called between the indent calls so the log lines of each referenced expression nest under
    // "Archiving Dm_Cond_Expr".
    expressionList = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "expression_list");

    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(2, "Archived Dm_Cond_Expr");

    return this;
  }
}
