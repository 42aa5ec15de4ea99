package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.IDfId;

/**
 * Each instance of this class records a relevant DfObject has been, or is
 * being, visited during the generation of a DpsExportApplication. The
 * object can be matched by its object ID, or by its type and name when
 * a name is known.
 */
class DpsPreviouslyVisitedNode
{
    /**
     * The object ID of the previously VISITED node.
     */
    private IDfId objectId;

    /**
     * The type of the visited object.
     */
    private String objectType;

    /**
     * The object_name of the node that has been VISITED, or in progress
     * of being visited; may be null.
     */
    private String objectNameOrNull;

    /**
     * The export node created for the visited object.
     */
    private DpsExportNode exportNode;

    /**
     * Constructor so as to be able to record the essential information
     * in instance variables for future reference when encountering this
     * item in the future.
     */
    DpsPreviouslyVisitedNode(IDfId objectId, String objectType, String objectNameOrNull, DpsExportNode exportNode)
    {
        this.objectId = objectId;
        this.objectType = objectType;
        this.objectNameOrNull = objectNameOrNull;
        this.exportNode = exportNode;
    }

    /**
     * Returns the internal "objectId" instance variable.
     */
    IDfId getObjectId()
    {
        return this.objectId;
    }

    /**
     * Method that indicates whether the given id matches (.equals())
     * the one stored in the instance variable "objectId".
     *
     * @param objectId
     */
    boolean hasMatchingObjectId(IDfId objectId)
    {
        // The argument must not be null, since equals is called on it.
        return objectId.equals(this.objectId);
    }

    /**
     * Matches by type and name, treating a missing name on either side as no match so unnamed
     * objects are matched only by id.
     */
    boolean hasMatchingTypeAndName(String objectType, String objectNameOrNull)
    {
        // no match is possible unless both names are known
        if (null == objectNameOrNull || null == this.objectNameOrNull)
        {
            return false;
        }

        boolean areMatching = (objectType.equals(this.objectType) && objectNameOrNull.equals(this.objectNameOrNull));
        return areMatching;
    }

    DpsExportNode getExportNode()
    {
        return this.exportNode;
    }
}
