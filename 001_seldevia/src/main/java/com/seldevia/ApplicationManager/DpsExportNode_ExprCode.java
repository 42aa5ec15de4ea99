package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  This class represents subtype of SysObject, ExprCode.
 * 
 */

public class DpsExportNode_ExprCode extends DpsExportNode_SysObject implements Serializable {

    // private variables
    private String typeName;

    static final long serialVersionUID = 1L;


    /**
     *  gets the type name. 
     *
     *  @return type name
     */

    public String getTypeName() {
        return typeName;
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
        super.createSubgraph(application, anObject);
        // Read after the parent has filled its own fields; i_type_name is the only attribute this
        // subtype adds.
        this.typeName = anObject.getString("i_type_name");
        return this;		
    }




    /**
     *  constructor.
     * 
     */

    DpsExportNode_ExprCode() {
    }
}
