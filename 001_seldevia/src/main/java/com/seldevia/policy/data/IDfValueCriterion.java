/*
 * A criteria component that compares one attribute, at an index, against a value string of a given
 * value type using a relational operator.
 */
package com.seldevia.policy.data;

public interface IDfValueCriterion extends IDfCriteriaComponent
{
    /**
     * The index sentinels -1, -2 and -3 are negative, so they cannot clash with a non-negative
     * attribute position.
     */
    public static final int INDEX_NONE = -1;
    public static final int INDEX_ALL = -2;
    public static final int INDEX_ANY = -3;

    /**
     * Relational operators 0 to 5 for setRelationalOperator, which, like setAttributeIndex and
     * setValueType, can throw PropertyVetoException.
     */
    public static final int LESS_THAN = 0;
    public static final int LESS_THAN_EQUALS = 1;
    public static final int GREATER_THAN = 2;
    public static final int GREATER_THAN_EQUALS = 3;
    public static final int EQUALS = 4;
    public static final int NOT_EQUALS = 5;

    public void setRelationalOperator(int relationalOp) throws java.beans.PropertyVetoException;
    public int getRelationalOperator();
    public void setAttributeName(String attributeName);
    public String getAttributeName();
    public void setAttributeIndex(int attributeIndex) throws java.beans.PropertyVetoException;
    public int getAttributeIndex();
    public void setValue(String value);
    public String getValue();
    public void setValueType(int valueType) throws java.beans.PropertyVetoException;
    public int getValueType();
}
