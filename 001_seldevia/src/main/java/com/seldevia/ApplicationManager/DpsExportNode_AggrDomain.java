/*
 * Builds the export node for an aggregate domain on top of the plain domain node. It records the
 * type name, the repeating attribute names and the dictionary flags. Through DpsUtilities, it also
 * creates child subgraphs for the attribute domains and code objects the object references by id.
 * It then walks the component classifiers of the inherited data-dictionary info and has each one
 * derive its object name from the type name. The getters read arrays that only createSubgraph
 * fills.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_AggrDomain extends DpsExportNode_Domain implements Serializable {

    private String typeName;
    private String[] attrName;

    private DpsExportNode[] attrDomain;
    private DpsExportNode[] codeObject;
    private int[] ddFlags;

    DpsExportNode_AggrDomain(){
        super();
    }

    public String getTypeName(){ return typeName; }
    public String[] getAttrName(){ return attrName; }

    public int getNumberOfAttrDomain(){ return attrDomain.length; }
    /**
     * The cast assumes every node created from attr_domain_id is a DpsExportNode_Domain; any other
     * node type throws ClassCastException here.
     */
    public DpsExportNode_Domain getAttrDomainAtIndex(int index){
        return (DpsExportNode_Domain) attrDomain[index];
    }

    public int getNumberOfCodeObject(){ return codeObject.length; }
    /**
     * Likewise assumes every node created from code_objects is a DpsExportNode_ExprCode.
     */
    public DpsExportNode_ExprCode getCodeObjectAtIndex(int index){
        return (DpsExportNode_ExprCode) codeObject[index];
    }

    public int[] getDdFlags(){
        return ddFlags;
    }

    DpsExportNode createSubgraph(DpsExportApplication whereToPutIt, IDfPersistentObject whatToCreateFrom)
        throws DfException, DfDocAppException {

        // The superclass fills its part of the node first; the data-dictionary info used further
        // down is read back from it.
        super.createSubgraph(whereToPutIt, whatToCreateFrom);

        typeName = whatToCreateFrom.getString("type_name");
        DpsUtilities.writeOutput(1, ("Archiving Dm_Aggr_Domain : " + typeName));
        DpsUtilities.increaseIndentLevel();

        attrName = DpsUtilities.getRepeatingString(whatToCreateFrom, "attr_name");
        ddFlags = DpsUtilities.getRepeatingInt(whatToCreateFrom, "i_dd_flags");
        attrDomain = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(whereToPutIt, whatToCreateFrom,
                                                                        "attr_domain_id");
        codeObject = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(whereToPutIt, whatToCreateFrom,
                                                                        "code_objects");

        //since we hack for human readable value for aggregate types,
        //we need to set the type_name for the class qual name here
        DpsExportNode_DdInfo ddInfo = super.getDdInfo();
        // With no dd info, the classifier step is skipped. A null classifier is also passed over,
        // and nothing is renamed when typeName is null or empty.
        if( ddInfo != null )
        {
            DpsExportNode_QualifiedComponent qualComp = null;
            int se=0;
            for (se=0; se<ddInfo.getNumberOfCompClassifiers(); se++){
                Object o=null;
                qualComp = ddInfo.getCompClassifierAtIndex(se);
                //derive the object name of the classifier from the type name
                if( qualComp != null && typeName != null && typeName.length() > 0   )
                {
                    qualComp.createObjectNameUsingTypeName( typeName );
                }
            }

        }

        DpsUtilities.decreaseIndentLevel();
        DpsUtilities.writeOutput(1, ("Archived Dm_Aggr_Domain : " + typeName));
        return this;
    }

    static final long serialVersionUID = 1L;
}
