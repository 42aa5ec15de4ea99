package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.io.Serializable;

public class DfSetOwnerAction extends DfActionComponent implements
        IDfSetOwnerAction, Serializable {
    /**
     * Defines the version number of the class for serialization
     */
    static final long serialVersionUID = -5551262065838349254L;

    /**
     * Class constructor. The ownername member is initialized to NULL.
     */
    public DfSetOwnerAction() {
        super();
        // null until setOwnerName is called. validate rejects the action while the owner is null.
        m_ownerName = null;
    }

    /**
     * Class name
     */
    public String getActionClass() {
        return "DfSetOwnerAction";
    }

    public String getActionNameString() {
        return "Set Owner";
    }

    public String getActionArgString() {
        // May be null when no owner has been set.
        return m_ownerName;
    }

    /**
     * Sets the owner name for the action.
     * 
     * @param name Specifies the user or group name to which to set the owner.
     */
    public void setOwnerName(String name) {
        // Any string is accepted, including an empty one. Only null fails validation, and the name
        // is not checked against users or groups in the repository.
        String temp = m_ownerName;
        m_ownerName = name;
        this.firePropertyChange("OwnerName", temp, m_ownerName);
    }

    /**
     * Returns the name of the user or group that should be made the owner.
     * Returns a character string. The default is undefined. To define the
     * name, use the #setOwnerName method.
     */
    public String getOwnerName() {
        return m_ownerName;
    }

    /**
     * Calls the IDfActionVisitor#visitDfSetOwnerAction method to collect the
     * action's data in an interchange object.
     * 
     * @param v Specifies the object with a visitDfSetOwnerAction
     * method.
     */
    public void accept(DfActionVisitor v) throws DfException, IOException {
        v.visitDfSetOwnerAction(this);
    }

    /**
     * Validates that this object has been properly defined. For an
     * IDfSetOwnerAction object to be validated, the owner name must be set.
     * 
     * @param sess Specifies a session manager
     * @param type Specifies the object type for which the policy is defined
     * @exception DfInvalidActionException Thrown when the values specified do
     * not match the expected types or the expected values.
     */
    public void validate(IDfSession sess, IDfType type)
            throws DfInvalidActionException {
        // The session and type arguments are not used. Only a null owner name is rejected.
        if (m_ownerName == null)
            throw new DfInvalidActionException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_OWNER_NAME_INVALID"));
    }

    /**
     * Displays the action object data in a character string
     */
    public String toString() {
        return "DfSetOwnerAction: " + getOwnerName();
    }

    private String m_ownerName;
}
