/*
 * Compares gYear values such as "2000" by parsing each into a Castor GYear and ordering them
 * through the shared DateTimeBase step; malformed text gives a ParseException, rethrown as
 * ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;

import org.exolab.castor.types.GYear;

public class GYearComparator extends AbstractDateTimeBaseComparator
        implements DatatypeComparator
{
    public int compare(String value1, String value2) throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return compare(new GYear(value1), new GYear(value2));
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }
}
