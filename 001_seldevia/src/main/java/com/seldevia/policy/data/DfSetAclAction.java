package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.io.Serializable;

/**
 * Class for Pre/Post actions that set Permission Sets on objects.
 *
 * @see DfActionComponent
 * @see DfActionVisitor
 */

public class DfSetAclAction
    extends DfActionComponent
    implements IDfSetAclAction, Serializable
{

   //~ Instance/static variables ...........................................

    static final long serialVersionUID = 3605193835087139485L;
    /**
     * Null until setAclName is called, so validate fails for a new action until a name is set.
     */
    private String m_AclName = null;

    //~ Methods .............................................................

    public String getActionClass()
    {
        return "DfSetAclAction";
    }


    public String getActionNameString()
    {
        return "Set Permission Set";
    }


    /**
     * Return the string containing the Action's arguments (the perm set name).
     *
     * @return the script arguments as a string.
     */
    public String getActionArgString()
    {
        // This returns null when no name is set, unlike the rendition action, which returns a
        // single space.
        return m_AclName;
    }


    /**
     * Set the permission set name.  Tell listeners
     * that the parameter changed.
     *
     * @param newAclName the new perm set name.
     */
    public void setAclName(String newAclName)
    {
        String oldAclName = m_AclName;
        m_AclName = newAclName;
        // Listeners are notified after the field is updated, so they read the new name. A null
        // name is accepted here and rejected only by validate.
        firePropertyChange("AclName", oldAclName, m_AclName);
    }


    /**
     * Get the permission set name.
     *
     * @return the permission set name.
     */
    public String getAclName()
    {
        return m_AclName;
    }


    /**
     * Visitor pattern method.  Passes this object to the visitor for
     * processing.
     *
     * @param visitor the object that is processing this action.
     *
     * @exception DfException the error details.
     * @exception IOException the error details.
     */
    public void accept(DfActionVisitor visitor)
        throws DfException, IOException
    {
        visitor.visitDfSetAclAction(this);
    }


    /**
     * Make sure this pre/post action has all of the metadata to be saved to
     * the repository.
     *
     * @param sess the session context to use.
     * @param type the type that the action is attached to.
     *
     * @exception DfInvalidActionException If m_AclName is null.
     */
    public void validate(IDfSession sess, IDfType type)
        throws DfInvalidActionException
    {
        if(m_AclName == null)
        {
            // Only a null name is rejected; an empty string passes this check.
            throw new DfInvalidActionException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_PMSET_NAME_INVALID"));
        }
    }


    /**
     * Returns a string representation of the pre/post action.
     *
     * @return the string representation.
     */
    public String toString()
    {
        // An unset name prints as "DfSetAclAction: null".
        return "DfSetAclAction: " + getAclName();
    }
}
