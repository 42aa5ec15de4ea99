/*
 * Wraps a plain Enumeration over criteria components and adds a typed next method, which throws
 * ClassCastException if an element is not a component.
 */
package com.seldevia.policy.data;

import java.util.Enumeration;

public class DfCriteriaEnumeration implements IDfCriteriaEnumeration
{
  private Enumeration m_enum = null;

  DfCriteriaEnumeration(Enumeration in_enum)
  {
    m_enum = in_enum;
  }

  public boolean  hasMoreElements()
  {
    return m_enum.hasMoreElements();
  }

  public Object       nextElement()
  {
    return m_enum.nextElement();
  }

  public IDfCriteriaComponent nextCriteriaComponent()
  {
    return (IDfCriteriaComponent)m_enum.nextElement();
  }
}
