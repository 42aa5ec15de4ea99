/*
 * Extends IDfCriteriaComponent, so a set can sit inside another set; members are inserted at an
 * index or appended, removed, enumerated and located by index.
 */
package com.seldevia.policy.data;

public interface IDfCriteriaSet extends IDfCriteriaComponent
{
    public void insert(IDfCriteriaComponent criteria, int index);
    public void add(IDfCriteriaComponent criteria);
    public void remove(IDfCriteriaComponent criteria);

    public IDfCriteriaEnumeration getComponents();
    public int getComponentIndex(IDfCriteriaComponent criteria);
    public boolean isEmpty();
}
