/*
 * Holds constants shared by installer objects: an all-zero object id string and status codes,
 * where zero means no error and every other outcome is negative.
 */
package com.seldevia.ApplicationInstall;

/*+C
==================================================================================
 This is the basic DfInstallerObject.
 *****
 *****    The Implementor must call the following methods
 *****          isObjectInDocApp()
 *****          insertObjectData();
 *****          verifyObject();
==================================================================================
-C*/

public interface IDfAppInstallerObject
{  
    public final static String NULL_OBJ_ID_STR        = "0000000000000000";
    
    /**
     * The work queue user profile installer acts only while its status is NO_ERROR, sets
     * WE_DONT_OWN_LOCK when someone else holds the reference's checkout, and NO_ERROR_INSTALLED
     * once it has saved.
     */
    public final static int    NO_ERROR               =  0;
    public final static int    OBJECT_EXISTS          = -1;
    public final static int    WE_DONT_OWN_LOCK       = -2;
    public final static int    OBJECT_NEEDS_TO_BE_INSERTED = -3;
    public final static int    NO_ERROR_INSTALLED     = -4;
    public final static int    OBJECT_IS_MISSING      = -5;
    public final static int    WORKFLOW_NOTVALIDATED = -6;
    public final static int    WORKFLOW_INSTALLED    = -7;
    public final static int    OBJECT_CANNOT_BE_INSTALLED = -8;
}
