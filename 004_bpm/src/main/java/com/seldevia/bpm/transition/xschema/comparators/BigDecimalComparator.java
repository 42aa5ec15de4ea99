/*
 * Compares decimal values numerically with BigDecimal.compareTo, which ignores scale, so "1.0" and
 * "1.00" are equal; text that cannot be parsed becomes ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.math.BigDecimal;

public class BigDecimalComparator implements DatatypeComparator
{
    public int compare(String value1, String value2)
            throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return new BigDecimal(value1).compareTo(new BigDecimal(value2));
        }
        catch (NumberFormatException e) {
            throw new ComparatorException(e);
        }
    }
}
