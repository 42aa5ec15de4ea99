package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  This class represents an Expression node.
 * 
 */

public class DpsExportNode_Expression extends DpsExportNode implements Serializable {

    // private variables 
    private String expressionName;
    private int expressionType;
    private String[] expressionText;

    static final long serialVersionUID = 1L;


    /**
     *  gets expression name. 
     *
     *  @return expression name
     */

    public String getExpressionName() {
        return expressionName;
    }



    /**
     *  gets expression type.
     *
     *  @return expression type
     */

    public int getExpressionType() {
        return expressionType;
    }



    /**
     *  gets expression text. 
     *
     *  @return expression text
     */

    public String[] getExpressionText() {
        return expressionText;
    }

	

	

    /**
     *  creates subgraph.
     *
     *  @param application the Export application
     *  @param anObject an object
     *  @return the subgraph
     *  @exception DfException indicates DFC exception
     */

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject anObject) throws DfException, 
        DfDocAppException {
        super.createSubgraph(application, anObject);

        // set expression name
        this.expressionName = anObject.getString("expression_name");
        // set indent to console
        if (anObject.getType().getName().equals("dm_expression")) {
            DpsUtilities.writeOutput(2, "Archiving Dm_Expression : " + expressionName);
            DpsUtilities.increaseIndentLevel();
        }
        // set expression type and text
        this.expressionType = anObject.getInt("expression_type");
        this.expressionText = DpsUtilities.getRepeatingString(anObject, "expression_text");
        // Uses the same exact-type test as above so the indent increase and decrease always pair
        // up.
        if (anObject.getType().getName().equals("dm_expression")) {
            DpsUtilities.decreaseIndentLevel();
            DpsUtilities.writeOutput(2, "Archived Dm_Expression : " + expressionName);
        }

        return this;
    }




    /**
     * constructor.
     *
     */

    DpsExportNode_Expression() {
    }

}
