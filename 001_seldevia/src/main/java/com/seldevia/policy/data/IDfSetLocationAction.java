/*
 * An action component that adds a link, removes one or moves the object, chosen through a
 * setActionType that can veto, using a location name and a relative path.
 */
package com.seldevia.policy.data;

public interface IDfSetLocationAction extends IDfActionComponent
{
    public static final int ADD_LINK = 0;
    public static final int REM_LINK = 1;
    public static final int MOVE_OBJECT = 2;

    public void setActionType(int actionType) throws java.beans.PropertyVetoException;
    public void setLocationName(String locationName);
    public String getLocationName();
    public void setRelativePath(String relativePath);
    public String getRelativePath();
}
