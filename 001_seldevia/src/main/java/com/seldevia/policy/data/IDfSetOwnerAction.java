/*
 * An action component that holds an owner name through a getter and setter.
 */
package com.seldevia.policy.data;

public interface IDfSetOwnerAction extends IDfActionComponent
{
    public void setOwnerName(String ownerName);
    public String getOwnerName();
}
