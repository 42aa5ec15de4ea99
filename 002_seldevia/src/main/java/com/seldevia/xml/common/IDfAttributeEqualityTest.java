/*
 * An attribute, by name and namespace, with the value to match.
 */
package com.seldevia.xml.common;

public interface IDfAttributeEqualityTest {
    String getName();
    String getNamespaceURI();
    String getValue();
}
