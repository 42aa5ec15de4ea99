/*
 * An action component that holds an ACL name through a plain getter and setter.
 */
package com.seldevia.policy.data;

public interface IDfSetAclAction extends IDfActionComponent
{
    public void setAclName(String setAclValue);
    public String getAclName();
}
