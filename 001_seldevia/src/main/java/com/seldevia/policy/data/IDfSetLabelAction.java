/*
 * An action component that adds or removes a label, chosen by ADD_LABEL or REM_LABEL through a
 * setActionType that can veto.
 */
package com.seldevia.policy.data;

public interface IDfSetLabelAction extends IDfActionComponent
{
    public static final int ADD_LABEL = 0;
    public static final int REM_LABEL = 1;

    public void setActionType(int actionType) throws java.beans.PropertyVetoException;
    public void setLabel(String setLabelValue);
    public String getLabel();
}
