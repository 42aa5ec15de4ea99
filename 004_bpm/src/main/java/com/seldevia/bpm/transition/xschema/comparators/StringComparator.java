/*
 * Orders string-like values by String.compareTo, that is by UTF-16 code units, so "Z" sorts before
 * "a"; no value is rejected.
 */
package com.seldevia.bpm.transition.xschema.comparators;

public class StringComparator implements DatatypeComparator
{
    public int compare(String value1, String value2)
            throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        return value1.compareTo(value2);
    }
}
