/*
 * Turns a repository ACL into a serializable export node, but only for template-class ACLs that
 * are not internal. For any other ACL, createSubgraph returns null, although the superclass has
 * already processed the object by then. The entries it keeps are group accessors and the accessors
 * named dm_owner, dm_world or starting with "%". Each kept entry is stored as an
 * EntityPermissionPair in the vector, and the index-based getters read the entries back in that
 * order after createSubgraph has filled them.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;
import java.util.Vector;

public class DpsExportNode_ACL extends DpsExportNode implements Serializable {

    /**
     * Holds EntityPermissionPair elements in the order the kept accessors appear on the source
     * ACL; the index passed to every accessor getter refers to this order.
     */
    private Vector setOfEntityPermissionPairs = new Vector();
    private String nameOfACLOrNull;
    private String humanReadableDescription;
    private boolean isTemplate;

    DpsExportNode_ACL(){
        super();
    }

    public String getNameOfACLOrNull(){
        return nameOfACLOrNull;
    }
    public String getDescription(){
        return humanReadableDescription;
    }
    public boolean getIsTemplate(){
        return isTemplate;
    }
    public int getNumberOfAccessors(){
        return setOfEntityPermissionPairs.size();
    }
    /**
     * Each index getter casts the stored element, so an index outside 0 to
     * getNumberOfAccessors()-1 throws from Vector.elementAt.
     */
    public String getNameOfAccessorAtIndex(int index){
        return ((EntityPermissionPair) setOfEntityPermissionPairs.elementAt(index)).nameOfUserOrGroup;
    }
    public boolean getIsGroupOfAccessorAtIndex(int index){
        return ((EntityPermissionPair) setOfEntityPermissionPairs.elementAt(index)).isGroup;
    }
    public int getPermissionLevelOfAccessorAtIndex(int index){
        return ((EntityPermissionPair) setOfEntityPermissionPairs.elementAt(index)).permissionLevel;
    }
    public int getExtendedPermissionBitSetOfAccessorAtIndex(int index){
        return ((EntityPermissionPair) setOfEntityPermissionPairs.elementAt(index)).permissionBitSet;
    }

    DpsExportNode createSubgraph(DpsExportApplication whereToPutIt, IDfPersistentObject whatToCreateFrom)
        throws DfException, DfDocAppException {
        // Runs before the filtering checks, so the base part of the node is set up even when null
        // is returned below.
        super.createSubgraph(whereToPutIt, whatToCreateFrom);
        IDfACL whatIsIt = (IDfACL) whatToCreateFrom;
        if (whatIsIt.isInternal()) return null;
        if (whatIsIt.getACLClass() != IDfACL.DF_ACL_CLASS_TEMPLATE) return null;

        nameOfACLOrNull = whatIsIt.getObjectName();
        humanReadableDescription = whatIsIt.getDescription();
        // Always true here, because only template-class ACLs get past the two checks above.
        isTemplate = true;
        DpsUtilities.writeOutput(1, ("Archiving Dm_Acl_Template: " + nameOfACLOrNull));
        DpsUtilities.increaseIndentLevel();
        // for each access control entry;
        int accessorCount = whatIsIt.getAccessorCount();
        for (int i=0; i < accessorCount; i++){
            whatIsIt.getAccessorName(i);
            // Individual named users are dropped. An entry for a group, or for dm_world, is kept
            // with its permit level and its extended permit bits.
            if ( whatIsIt.isGroup(i) ||
                 whatIsIt.getAccessorName(i).equals("dm_owner") ||
                 whatIsIt.getAccessorName(i).equals("dm_world") ||
                 whatIsIt.getAccessorName(i).startsWith("%")) {
                EntityPermissionPair itsOurPermissions = new EntityPermissionPair();
                itsOurPermissions.nameOfUserOrGroup = whatIsIt.getAccessorName(i);
                itsOurPermissions.isGroup = whatIsIt.isGroup(i);
                itsOurPermissions.permissionLevel = whatIsIt.getAccessorPermit(i);
                itsOurPermissions.permissionBitSet = whatIsIt.getAccessorXPermit(i);
                setOfEntityPermissionPairs.addElement(itsOurPermissions);
            }
        }
        DpsUtilities.decreaseIndentLevel();
        DpsUtilities.writeOutput(1, "Archived Dm_Acl_Template: " + nameOfACLOrNull);
        return this;
    }

    static final long serialVersionUID = 1L;

    private static class EntityPermissionPair implements Serializable {
        public String nameOfUserOrGroup;
        public boolean isGroup;
        public int permissionLevel;
        public int permissionBitSet;
        static final long serialVersionUID = -2378808406552857362L;
    }

}
