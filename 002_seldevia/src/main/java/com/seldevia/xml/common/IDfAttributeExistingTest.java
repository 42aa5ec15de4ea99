/*
 * An attribute, by name and namespace, and whether it must exist.
 */
package com.seldevia.xml.common;

public interface IDfAttributeExistingTest {
    String getName();
    String getNamespaceURI();
    boolean isExisting();
}
