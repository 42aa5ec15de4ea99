/*
 * Mirrors java.util.Enumeration for IDfApplication values, so callers need no cast.
 */
package com.seldevia.ApplicationManager;

public interface IDfApplicationEnumeration {

	public abstract IDfApplication nextElement();

	public abstract boolean hasMoreElements();
}
