/*
 * A single position number for an element selection.
 */
package com.seldevia.xml.common;

public interface IDfOccurrenceRule {
    int getPosition();
}
