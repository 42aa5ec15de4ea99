/*
 * Compares float and double values with Double.compareTo after mapping the schema spellings INF,
 * -INF and NaN, since Double's own parser expects "Infinity".
 */
package com.seldevia.bpm.transition.xschema.comparators;

public class DoubleComparator implements DatatypeComparator
{
    public int compare(String value1, String value2)
            throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            // Double.compareTo ranks NaN above positive infinity and equal to itself, so
            // compare("NaN", "INF") is 1; -0.0 ranks below 0.0.
            return getDouble(value1).compareTo(getDouble(value2));
        }
        catch (NumberFormatException e) {
            throw new ComparatorException(e);
        }
    }

    private Double getDouble(String value1)
    {
        if ("INF".equals(value1))
            return new Double(Double.POSITIVE_INFINITY);
        if ("-INF".equals(value1))
            return new Double(Double.NEGATIVE_INFINITY);
        if ("NaN".equals(value1))
            return new Double(Double.NaN);
        return new Double(value1);
    }
}
