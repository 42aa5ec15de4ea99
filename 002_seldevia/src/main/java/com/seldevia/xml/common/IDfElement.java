/*
 * An element's tag name and namespace; the tag name can be changed.
 */
package com.seldevia.xml.common;

public interface IDfElement {
    String getTagname();
    String getNamespaceURI();
    void setTagName(String tagName);
}
