/*
 * An action component that changes one attribute: it holds the attribute name, an index, a value
 * string with its value type, and an action type.
 */
package com.seldevia.policy.data;

public interface IDfSetAttrAction extends IDfActionComponent
{
    /**
     * Action types 0 to 4 for setActionType; that setter and setValueType can throw
     * PropertyVetoException, but the name, index and value setters cannot.
     */
    public static final int SET_VALUE = 0;
    public static final int INSERT_VALUE = 1;
    public static final int REMOVE_VALUE = 2;
    public static final int APPEND_VALUE = 3;
    public static final int REMOVE_ALL_VALUES = 4;

    public void setActionType(int actionType) throws java.beans.PropertyVetoException;
    public void setAttributeName(String attributeName);
    public String getAttributeName();
    public void setAttributeIndex(int attributeIndex);
    public int getAttributeIndex();
    public void setValue(String value);
    public String getValue();
    public void setValueType(int valueType) throws java.beans.PropertyVetoException;
    public int getValueType();
}
