package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Serializable;

public class DfSetLabelAction extends DfActionComponent implements
        IDfSetLabelAction, Serializable {
    /**
     * Defines the version number of the class for serialization
     */
    static final long serialVersionUID = 2432662817877579206L;

    /**
     * Class construcor. The actiontype member is initialized to an invalid
     * value. The name of the label is undefined by default.
     */
    public DfSetLabelAction() {
        super();
        // -1 matches neither case in getActionNameString, so the name string stays empty until a
        // type is set.
        m_ActionType = -1;
        m_Label = null;
    }

    /**
     * Class name
     */
    public String getActionClass() {
        return "DfSetLabelAction";
    }

    /**
     * Sets the type of action.
     * 
     * @param actiontype Specifies the constant representing the action: 0 to
     * add a version label, 1 to remove it.
     * @exception PropertyVetoException Thrown when the value of actiontype is
     * not a valid action type.
     */
    public void setActionType(int actiontype) throws PropertyVetoException {
        // Only 0 (add) and 1 (remove) are accepted. On a veto the field keeps its old value and no
        // change event is fired.
        if (actiontype != 1
                && actiontype != 0)
            throw new PropertyVetoException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_ACTION_TYPE_INVALID"),
                    new PropertyChangeEvent(this, "ActionType", new Integer(
                            m_ActionType), new Integer(actiontype)));
        int temp = m_ActionType;
        m_ActionType = actiontype;
        this.firePropertyChange("ActionType", new Integer(temp), new Integer(
                m_ActionType));
    }

    /**
     * Returns the type of action. The default is -1. To define the value, use
     * #setActionType.
     */
    public int getActionType() {
        return m_ActionType;
    }

    public String getActionNameString() {
        String actionstr = "";
        switch (getActionType()) {
        case 0:
            actionstr = "Add Version Label";
            break;
        case 1:
            actionstr = "Remove Version Label";
            break;
        }
        return actionstr;
    }

    public String getActionArgString() {
        // This may be null when no label has been set.
        return m_Label;
    }

    /**
     * Sets the label to add or remove.
     * 
     * @param label Specifies the new label name.
     */
    public void setLabel(String label) {
        String temp = m_Label;
        m_Label = label;
        this.firePropertyChange("Label", temp, m_Label);
    }

    /**
     * Returns the name of the label to be added or removed. Returns a character
     * string. The default is undefined. To define the value, use #setLabel.
     */
    public String getLabel() {
        return m_Label;
    }

    /**
     * Calls the IDfActionVisitor#visitDfSetLabelAction method to collect the
     * action's data in an interchange object.
     * 
     * @param v Specifies the object with a visitDfSetLabelAction
     * method.
     */
    public void accept(DfActionVisitor v) throws DfException, IOException {
        v.visitDfSetLabelAction(this);
    }

    /**
     * Validates that this object has been properly defined. For an IDfSetLabelAction
     * object to be validated, the following conditions must be true:
     * <ul>
     * <li>The label must be set.
     * <li>The CURRENT label cannot be removed.
     * </ul>
     * 
     * @param sess Specifies a session manager
     * @param type Specifies the object type for which the policy is defined.
     * @exception DfInvalidActionException Thrown when the values specified do
     * not match the expected types or the expected values.
     */
    public void validate(IDfSession sess, IDfType type)
            throws DfInvalidActionException {
        // An empty string passes this check. Only null is rejected.
        if (m_Label == null)
            throw new DfInvalidActionException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_LABEL_INVALID"));
        // Only removal of CURRENT is blocked, and the match ignores case, so "current" is also
        // rejected. Adding CURRENT is allowed.
        if (m_ActionType == 1
                && m_Label.equalsIgnoreCase("CURRENT"))
            throw new DfInvalidActionException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_LABEL_NOTREMOVE"));
    }

    /**
     * Displays the action object data in a character string
     */
    public String toString() {
        return "DfSetLabelAction: " + getLabel();
    }

    private int m_ActionType;
    private String m_Label;
}
