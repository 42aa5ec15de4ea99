/*
 * Compares int, short, byte and their smaller unsigned forms by parsing into long; a value past
 * long range, such as 9223372036854775808, throws NumberFormatException, rethrown as
 * ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

public class LongComparator implements DatatypeComparator
{
    public int compare(String value1, String value2)
            throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return Long.valueOf(value1).compareTo(Long.valueOf(value2));
        }
        catch (NumberFormatException e) {
            throw new ComparatorException(e);
        }
    }
}
