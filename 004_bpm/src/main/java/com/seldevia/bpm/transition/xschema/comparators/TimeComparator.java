/*
 * Compares time values by parsing each into a Castor Time and ordering them through the shared
 * DateTimeBase step; malformed text gives a ParseException, which is rethrown as
 * ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;

import org.exolab.castor.types.Time;

public class TimeComparator extends AbstractDateTimeBaseComparator implements
        DatatypeComparator
{
    public int compare(String value1, String value2) throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return compare(new Time(value1), new Time(value2));
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }
}
