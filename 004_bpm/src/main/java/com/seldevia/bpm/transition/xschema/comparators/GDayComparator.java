/*
 * Compares gDay values such as "---05" by parsing each into a Castor GDay and ordering them
 * through the shared DateTimeBase step; a ParseException becomes ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;

import org.exolab.castor.types.GDay;

public class GDayComparator extends AbstractDateTimeBaseComparator
        implements DatatypeComparator
{
    public int compare(String value1, String value2) throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return compare(new GDay(value1), new GDay(value2));
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }
}
