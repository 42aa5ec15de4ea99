package com.seldevia.policy.data;

import java.util.Enumeration;

/**
 * Wraps an enumeration whose elements must all be IDfBPQualComp objects.
 */
public class DfBPQualCompEnumeration implements IDfBPQualCompEnumeration {
  /**
   * Underlying enumeration
   */
  private Enumeration m_enum = null;

  DfBPQualCompEnumeration(Enumeration enumeration) {
    m_enum = enumeration;
  }

	/**
	 * Method for Enumeration
	 */
	public boolean hasMoreElements() {
		return m_enum.hasMoreElements();
	}

	/**
	 * Method for Enumeration
	 */
	public Object nextElement() {
		return m_enum.nextElement();
	}

	/**
	 * Returns the next element as a qualification component
	 */
	public IDfBPQualComp nextComponent() {
		// Throws ClassCastException when the next element is not an IDfBPQualComp.
		return (IDfBPQualComp)m_enum.nextElement();
	}
}
