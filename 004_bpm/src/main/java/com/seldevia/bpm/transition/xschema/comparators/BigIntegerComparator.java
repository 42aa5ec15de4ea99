/*
 * Compares integer-family values with BigInteger, so "123456789012345678901234567890", beyond long
 * range, still compares; text with a decimal point fails and is wrapped as ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.math.BigInteger;

public class BigIntegerComparator implements DatatypeComparator
{
    public int compare(String value1, String value2)
            throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return new BigInteger(value1).compareTo(new BigInteger(value2));
        }
        catch (NumberFormatException e) {
            throw new ComparatorException(e);
        }
    }
}
