/*
 * Compares date values by parsing each into a Castor Date and ordering them through the shared
 * DateTimeBase step; malformed text gives a ParseException, which is rethrown as
 * ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;

import org.exolab.castor.types.Date;

public class DateComparator extends AbstractDateTimeBaseComparator
        implements DatatypeComparator
{
    public int compare(String value1, String value2) throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return compare(new Date(value1), new Date(value2));
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }
}
