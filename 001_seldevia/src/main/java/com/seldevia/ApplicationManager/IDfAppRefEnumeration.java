/*
 * Mirrors java.util.Enumeration for IDfAppRef values, so callers need no cast.
 */
package com.seldevia.ApplicationManager;

public interface IDfAppRefEnumeration {

	public abstract IDfAppRef nextElement();

	public abstract boolean hasMoreElements();
}
