/*
 * Declares what single criteria and criteria sets share: listeners registered per property name, a
 * dirty flag, a visibility flag, validation against a session and object type, and accessors for
 * identity, class, type, index and logical operator.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

public interface IDfCriteriaComponent
{
    /**
     * Values for get/setLogicalOperator. LOGICAL_NONE is -1, so it cannot clash with the two
     * operators at 0 and 1.
     */
    public static final int LOGICAL_AND = 0;
    public static final int LOGICAL_OR = 1;
    public static final int LOGICAL_NONE = -1;

    public static final int DEFAULT_CRITERIA_TYPE = 0;

    public void addIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void removeIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public boolean isDirty();
    public void setVisibility(boolean isVisible);
    public boolean getVisibility();
    /**
     * Declares DfException, so a failed check surfaces as an exception rather than a return value.
     */
    public void validate(IDfSession session, IDfType objectType) throws DfException;

    public String toString();

    public int getCriteriaId();
    public String getCriteriaClass();
    public int getCriteriaType();
    public int getIndex();
    public int getLogicalOperator();
    public void setLogicalOperator(int logicalOperator);

    public int getJavaRef();
}
