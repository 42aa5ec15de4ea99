/*
 * Selects elements by element, context rule, position rule and two kinds of attribute tests.
 */
package com.seldevia.xml.common;

public interface IDfElementSelectionPattern {
    IDfElement getElement();
    IDfContextRule getContextRule();
    IDfOccurrenceRule getOccurrenceRule();
    IDfAttributeEqualityTest[] getAttrs();
    IDfAttributeExistingTest[] getAttrsExistTest();
}
