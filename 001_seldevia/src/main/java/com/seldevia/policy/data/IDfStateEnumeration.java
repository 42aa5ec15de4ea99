/*
 * Iterates states: nextElement returns Object, and nextState returns the same kind of element
 * typed as IDfState.
 */
package com.seldevia.policy.data;

public interface IDfStateEnumeration
{
    public boolean hasMoreElements();
    public Object nextElement();
    public IDfState nextState();
}
