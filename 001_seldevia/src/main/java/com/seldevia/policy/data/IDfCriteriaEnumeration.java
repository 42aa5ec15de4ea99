/*
 * Iterates criteria components: nextElement returns Object, and nextCriteriaComponent returns the
 * same kind of element typed as IDfCriteriaComponent.
 */
package com.seldevia.policy.data;

public interface IDfCriteriaEnumeration
{
    public boolean hasMoreElements();
    public Object nextElement();
    public IDfCriteriaComponent nextCriteriaComponent();
}
