package com.seldevia.policy.data;

import com.seldevia.fc.common.DfException;

import java.io.IOException;

/**
* This class defines the visitor interface to the action component class hierarchy.
* Each method visits and optionally mutates an action of the correct type.
* We need to be able to abstract DfActions at this level so that ActionSet can
* define a general accept method.
*/
abstract class DfActionVisitor
{
    /**
     * Every method has an empty default body, so subclasses override only the action types they
     * handle.
     */
    void            visitDfActionComponent( DfActionComponent comp )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }


    void            visitDfActionSet( DfActionSet set )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }


    void            visitDfSetAttrAction( DfSetAttrAction action )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }

    void            visitDfSetLocationAction( DfSetLocationAction action )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }

    void            visitDfSetLabelAction( DfSetLabelAction action )
                    throws DfException, IOException
    {
    }


    void            visitDfSetOwnerAction( DfSetOwnerAction action )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }


    void            visitDfSetAclAction( DfSetAclAction action )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }

    void            visitDfRenditionAction( DfRenditionAction action )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }

    /**
     * Named for moving content but takes a DfChangeStorageAction; overriding code must use this
     * name to receive those actions.
     */
    void            visitDfMoveContentAction( DfChangeStorageAction action )
                    throws DfException, IOException
    {
        // do nothing, this is an abstract visitor
    }
}
