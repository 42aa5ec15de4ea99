package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  This class represents subtype of RelationType, ForeignKey.
 * 
 */

public class DpsExportNode_ForeignKey extends DpsExportNode_RelationType implements Serializable {

    // private variables
    private String[] childAttributes;
    private String[] parentAttributes;

    // static variable
    static final long serialVersionUID = 1L;


    /**
     *  gets child attributes.
     *
     *  @return child's attributes
     */

    public String[] getChildAttributes() {
        return childAttributes;
    }



    /**
     *  gets parent attributes.
     *
     *  @return parent's attributes
     */

    public String[] getParentAttributes() {
        return parentAttributes;
    }

	

	

	
    /**
     *  creates the subgraph.
     *
     *  @param application the Export application
     *  @param anObject an object
     *  @return the subgraph
     *  @exception DfException indicates DFC exception
     */

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject anObject) 
	throws DfException, DfDocAppException {
        DpsUtilities.writeOutput(2, 
                                 "Archiving dm_foreign_key : " + anObject.getString("relation_name"));
        DpsUtilities.increaseIndentLevel();
        super.createSubgraph(application, anObject);

        this.childAttributes = DpsUtilities.getRepeatingString(anObject, "child_attributes");

        this.parentAttributes = DpsUtilities.getRepeatingString(anObject, "parent_attributes");
        DpsUtilities.decreaseIndentLevel();
        DpsUtilities.writeOutput(2, 
                                 "Archived dm_foreign_key : " + anObject.getString("relation_name"));
        return this;		
    }




    /**
     *  constructor.
     *
     */

    DpsExportNode_ForeignKey() {
    }

}
