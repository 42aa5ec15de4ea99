package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.IDfId;

/**
 * A repository object which was explicitly added to the application,
 * identified by its object id, type and (optional) name.
 */
class DpsExplicitlyExportedNode
{
    private IDfId objectId;
    private String objectType;
    private String objectNameOrNull; // null if object type does not
                                     // implement object name.

    /**
     * Package level constructor.
     */
    DpsExplicitlyExportedNode (IDfId objectId, String objectType,
        String objectNameOrNull)
    {
        this.objectId = objectId;
        this.objectType = objectType;
        this.objectNameOrNull = objectNameOrNull;
    }

    /**
     * Package level utility method that determines whether or not this 
     * DpsExplicitlyExportedNode is associated with the object having the 
     * specified object id.
     */
    boolean hasMatchingObjectId (IDfId objectId)
    {
        // The argument must be non-null, because equals is called on it rather than on the stored
        // id.
        return (objectId.equals(this.objectId));
    }

    /**
     * Package level utility method that determines whether or not this 
     * DpsExplicitlyExportedNode is associated with the object that has 
     * the specified type and name.  Nodes without a name never match.
     */
    boolean hasMatchingTypeAndName (String type, String nameOrNull)
    {
        // A missing name on either side means no match, even when both names are null and the
        // types are equal.
        if (null == nameOrNull || null == this.objectNameOrNull)
        {
            return (false);
        }
        else
        {
            // The type argument must be non-null here, as equals is called on it.
            return (type.equals(this.objectType) && 
                    nameOrNull.equals(this.objectNameOrNull));
        }
    }
}
