/*
 * Patterns that an element's ancestor and parent are tested against.
 */
package com.seldevia.xml.common;

public interface IDfContextRule {
    IDfElementSelectionPattern getAncestor();
    IDfElementSelectionPattern getParent();
}
