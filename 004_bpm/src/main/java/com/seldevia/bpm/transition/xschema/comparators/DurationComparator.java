/*
 * Compares duration values through Castor's Duration, using its equal and isGreater tests;
 * malformed text becomes ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;

import org.exolab.castor.types.Duration;

public class DurationComparator implements DatatypeComparator
{
    public int compare(String value1, String value2)
            throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            Duration d1 = new Duration(value1);
            Duration d2 = new Duration(value2);
            if (d1.equal(d2))
                return 0;
            // Any pair that Castor reports as neither equal nor greater is returned as less, so no
            // indeterminate result is produced here.
            return (d1.isGreater(d2)) ? 1 : -1;
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }
}
