/*
 * Compares gMonthDay values such as "--12-25" by parsing each into a Castor GMonthDay and ordering
 * them through the shared DateTimeBase step; a ParseException becomes ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;

import org.exolab.castor.types.GMonthDay;

public class GMonthDayComparator extends AbstractDateTimeBaseComparator
        implements DatatypeComparator
{
    public int compare(String value1, String value2) throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return compare(new GMonthDay(value1), new GMonthDay(value2));
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }
}
