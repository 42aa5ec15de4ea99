package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Serializable;

public class DfSetAttrAction extends DfActionComponent implements
        IDfSetAttrAction, Serializable {
    /**
     * Defines the version number of the class for serialization
     */
    static final long serialVersionUID = 8096788484236437854L;

    /**
     * Class constructor. The actiontype member is initialized to an invalid
     * value. The name of the attribute to set is undefined by default.
     */
    public DfSetAttrAction() {
        super();
        // -1 is outside the accepted range 0 to 4, so an action that was never given a type can be
        // detected, and it matches none of the cases in the display switches.
        m_ActionType = -1;
        m_AttrName = null;
        m_Pos = -1;
        m_strValue = null;
        // Until setValueType is called, getActionArgString shows the value as "undefined", and
        // validate rejects the action for any attribute whose data type is one of the six handled
        // cases.
        m_valueType = IDfAttr.DM_UNDEFINED;
    }

    /**
     * Class name
     */
    public String getActionClass() {
        return "DfSetAttrAction";
    }

    /**
     * Sets the type of the IDfSetAttrAction action.
     * 
     * @param actiontype Specifies the type of the action, from 0 to 4.
     * @exception PropertyVetoException Thrown when the value of actiontype is
     * not a valid action type.
     */
    public void setActionType(int actiontype) throws PropertyVetoException {
        // Only these five codes are accepted. Any other value is vetoed before the field is
        // changed, so the old type stays in place and no change event is fired.
        if (actiontype == 0
                || actiontype == 2
                || actiontype == 3
                || actiontype == 1
                || actiontype == 4) {
            int oldValue = m_ActionType;
            m_ActionType = actiontype;
            // Listeners get the old and new types. The first change reports -1 as the old value.
            this.firePropertyChange("SetAttrActionType", new Integer(oldValue),
                    new Integer(m_ActionType));
        } else
            throw new PropertyVetoException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_ACTION_TYPE_INVALID"),
                    new PropertyChangeEvent(this, "SetAttrActionType",
                            new Integer(m_ActionType), new Integer(actiontype)));
    }

    /**
     * Returns the type of the set attribute action. The default is -1. To
     * define the value, use #setActionType.
     */
    public int getActionType() {
        return m_ActionType;
    }

    /**
     * Types 3 and 1 share one label, so this string alone cannot tell them apart. Any other type,
     * including the initial -1, gives an empty string.
     */
    public String getActionNameString() {
        String actionstr = "";
        switch (getActionType()) {
        case 0:
            actionstr = "Set Attribute";
            break;
        case 4:
            actionstr = "Remove All from Repeating Attribute";
            break;
        case 2:
            actionstr = "Remove from Repeating Attribute";
            break;
        case 3:
        case 1:
            actionstr = "Add to Repeating Attribute";
            break;
        }
        return actionstr;
    }

    public String getActionArgString() {
        String tempActionStr = null;
        String actionstr = null;
        String strTag = null;
        // The nine spaces are a fixed pad. The attribute text goes in front of them and the value
        // after, so type 0 with name "title", index 2 and value "x" gives "title[2]" followed by
        // ten spaces and then "x".
        StringBuffer strb = new StringBuffer("         ");
        String attrStr = "";
        // The value shown depends on the value type, not on whether the value is null. If a type
        // is set but no value is, "null" is appended.
        if (m_valueType == IDfAttr.DM_UNDEFINED)
            attrStr = "undefined";
        else
            attrStr = m_strValue;
        tempActionStr = getAttributeName();
        switch (getActionType()) {
        case 0:
            // A single-valued set only shows an index when one has been given. -1 means no index.
            if (getAttributeIndex() != -1) {
                strTag = String.valueOf(getAttributeIndex());
                tempActionStr += "[" + strTag + "]";
            }
            strb.insert(0, tempActionStr);
            strb.append(" ");
            strb.append(attrStr);
            actionstr = strb.toString();
            break;
        case 1:
            // Type 1 always shows the index, even when it is still -1, which gives "name[-1]".
            strTag = String.valueOf(getAttributeIndex());
            tempActionStr += "[" + strTag + "]";
            strb.insert(0, tempActionStr);
            strb.append(" ");
            strb.append(attrStr);
            actionstr = strb.toString();
            break;
        case 3:
        case 2:
        case 4:
            strb.insert(0, tempActionStr);
            strb.append(" ");
            strb.append(attrStr);
            actionstr = strb.toString();
            break;
        }
        // Returns null when the action type is not one of 0 to 4.
        return actionstr;
    }

    /**
     * Sets the name of the attribute you want to set.
     * 
     * @param AttrName Specifies the name of the attribute you want to set.
     */
    public void setAttributeName(String AttrName) {
        String oldvalue = m_AttrName;
        m_AttrName = AttrName;
        // The name is not checked here. validate checks it against the object type.
        this.firePropertyChange("SetAttrActionAttribute", oldvalue, m_AttrName);
    }

    /**
     * Returns the name of the attribute that is to be set.
     */
    public String getAttributeName() {
        return m_AttrName;
    }

    /**
     * Sets the index position of the attribute where the value is set.
     * 
     * @param pos Specifies the +ve integer value for the index position
     */
    public void setAttributeIndex(int pos) {
        int oldvalue = m_Pos;
        m_Pos = pos;
        this.firePropertyChange("SetAttrActionIndex", new Integer(oldvalue),
                new Integer(m_Pos));
    }

    /**
     * Returns the index position of the attribute where the value is set.
     * Returns an integer. The default is -1. To define the value, use
     * the #setAttributeIndex method.
     */
    public int getAttributeIndex() {
        return m_Pos;
    }

    /**
     * Sets the value to which the attribute value should be set.
     * 
     * @param strValue Specifies the new value of the attribute.
     */
    public void setValue(String strValue) {
        String oldvalue = m_strValue;
        m_strValue = strValue;
        this.firePropertyChange("SetAttrActionValue", oldvalue, m_strValue);
    }

    /**
     * Returns the value to which the attribute value should be set. Returns the
     * value as a character string. The default is undefined. To define the
     * value, use #setValue.
     */
    public String getValue() {
        return m_strValue;
    }

    /**
     * Sets the data type for the value of the attribute.
     * 
     * @param valueType Specifies the data type for the value as one of the
     * integers corresponding to the following types:
     * <table border=1>
     * <tr>
     * <td width='30%'>DM_BOOLEAN</td>
     * <td width='70%'>0</td>
     * </tr>
     * 
     * <tr>
     * <td width='30%'>DM_INTEGER</td>
     * <td width='70%'>1</td>
     * </tr>
     * 
     * <tr>
     * <td width='30%'>DM_STRING</td>
     * <td width='70%'>2</td>
     * </tr>
     * 
     * <tr>
     * <td width='30%'>DM_ID</td>
     * <td width='70%'>3</td>
     * </tr>
     * 
     * <tr>
     * <td width='30%'>DM_TIME</td>
     * <td width='70%'>4</td>
     * </tr>
     * 
     * <tr>
     * <td width='30%'>DM_DOUBLE</td>
     * <td width='70%'>5</td>
     * </tr>
     * 
     * </table>
     * @exception PropertyVetoException Thrown when the value of valuetype is
     * not one of the predefined data types described in the table above.
     */
    public void setValueType(int valueType) throws PropertyVetoException {
        // An invalid type is vetoed in the default branch, and the current type is left unchanged.
        int oldValue = 0;
        switch (valueType) {
        case IDfAttr.DM_BOOLEAN:
        case IDfAttr.DM_INTEGER:
        case IDfAttr.DM_STRING:
        case IDfAttr.DM_ID:
        case IDfAttr.DM_TIME:
        case IDfAttr.DM_DOUBLE:
            oldValue = m_valueType;
            m_valueType = valueType;
            this.firePropertyChange("SetAttrValueType", new Integer(oldValue),
                    new Integer(m_valueType));
            break;
        default:
            throw new PropertyVetoException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_VALUE_TYPE"),
                    new PropertyChangeEvent(this, "SetAttrValueType",
                            new Integer(m_valueType), new Integer(valueType)));
        }
    }

    /**
     * Returns the data type for the value of the attribute. The default is
     * undefined. To define the value, use the #setValueType method.
     */
    public int getValueType() {
        return m_valueType;
    }

    /**
     * Calls the visitor's visitDfSetAttrAction method to collect the action's
     * data in an interchange object.
     * 
     * @param v Specifies the visitor object with a visitDfSetAttrAction
     * method
     */
    public void accept(DfActionVisitor v) throws DfException, IOException {
        v.visitDfSetAttrAction(this);
    }

    /**
     * Validates that this object has been properly defined. For an IDfSetAttrAction
     * object to be validated, the following conditions must be true:
     * <ul>
     * <li>The attribute name must be set and must be a valid attribute for the
     * object type for which the policy is defined.
     * <li>The data type for the value must match the data type of the
     * attribute.
     * <li>If the action sets a repeating attribute, the index must be set.
     * <li>Any other action requires the attribute to be repeating.
     * </ul>
     * 
     * @param sess Specifies a session manager
     * @param type Specifies the object type for which the policy is defined.
     * @exception DfInvalidActionException Thrown when the values specified do
     * not match the expected types or the expected values.
     */
    public void validate(IDfSession sess, IDfType type)
            throws DfInvalidActionException {
        // Validation order: name present, name exists on the type, data types match, then a
        // repeating or index rule that depends on the action type.
        int id = -1;
        if (getAttributeName() == null)
            throw new DfInvalidActionException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_ATTR_NAME"));
        try {
            // A negative result means the type has no attribute with this name.
            id = type.findAttrIndex(getAttributeName());
            if (id < 0)
                throw new DfInvalidActionException(DfPolicyUtil
                        .getPolicyResourceString("DM_POLICY_E_ATTR_NOTEXIST"));
            int datatype = type.getTypeAttrDataTypeAt(id);
            boolean dtMatch = true;
            // The declared value type must equal the attribute's data type exactly. No widening is
            // allowed, for example from integer to double. An attribute type outside these six
            // cases passes this check.
            switch (datatype) {
            case IDfAttr.DM_BOOLEAN:
                if (m_valueType != IDfAttr.DM_BOOLEAN)
                        dtMatch = false;
                break;
            case IDfAttr.DM_INTEGER:
                if (m_valueType != IDfAttr.DM_INTEGER)
                    dtMatch = false;
                break;
            case IDfAttr.DM_STRING:
                if (m_valueType != IDfAttr.DM_STRING)
                    dtMatch = false;
                break;
            case IDfAttr.DM_ID:
                if (m_valueType != IDfAttr.DM_ID)
                    dtMatch = false;
                break;
            case IDfAttr.DM_TIME:
                    if(m_valueType != IDfAttr.DM_TIME)
                        dtMatch = false;
                break;
            case IDfAttr.DM_DOUBLE:
                    if(m_valueType != IDfAttr.DM_DOUBLE)
                        dtMatch = false;
                break;
            }
            if (!dtMatch)
                throw new DfInvalidActionException(DfPolicyUtil
                        .getPolicyResourceString("DM_POLICY_E_ATTR_TYPE_NOTMATCH"));
            // Type 0 sets one value. On a repeating attribute it needs an explicit index of 0 or
            // more. Every other action type works on a list, so the attribute must be repeating.
            if (this.getActionType() == 0) {
                // This checks getAttributeIndex, which returns the field set by
                // setAttributeIndex.
                if (type.isTypeAttrRepeatingAt(id) && this.getAttributeIndex() < 0)
                    throw new DfInvalidActionException(DfPolicyUtil
                            .getPolicyResourceString("DM_POLICY_E_ATTR_INDEX_INVALID"));
            } else if (!type.isTypeAttrRepeatingAt(id))
                throw new DfInvalidActionException(DfPolicyUtil
                        .getPolicyResourceString("DM_POLICY_E_ATTR_NOTREPEATING"));
        } catch (DfException er) {
            String msg = er.toString();
            throw new DfInvalidActionException(msg);
        }
    }

    /**
     * Displays the action object data in a character string Returns a character
     * string
     * 
     */
    public String toString() {
        // This also uses getIndex rather than getAttributeIndex.
        return "DfSetAttrAction: " + String.valueOf(getActionType()) + " "
                + getAttributeName() + " " + getValue() + " " + String.valueOf(getIndex());
    }

    private int m_ActionType;
    private String m_AttrName;
    private int m_Pos;
    private String m_strValue;
    private int m_valueType;
}
