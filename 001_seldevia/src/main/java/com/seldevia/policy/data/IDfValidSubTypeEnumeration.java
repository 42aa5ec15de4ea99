/*
 * Iterates valid subtypes: nextElement returns Object, and nextType returns the same kind of
 * element as a String.
 */
package com.seldevia.policy.data;

public interface IDfValidSubTypeEnumeration
{
    public boolean hasMoreElements();
    public Object nextElement();
    public String nextType();
}
