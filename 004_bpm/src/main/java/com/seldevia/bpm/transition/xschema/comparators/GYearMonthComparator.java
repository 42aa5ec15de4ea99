/*
 * Compares gYearMonth values such as "2000-01" by parsing each into a Castor GYearMonth and
 * ordering them through the shared DateTimeBase step; a ParseException becomes
 * ComparatorException.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;

import org.exolab.castor.types.GYearMonth;

public class GYearMonthComparator extends AbstractDateTimeBaseComparator
        implements DatatypeComparator
{
    public int compare(String value1, String value2) throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return compare(new GYearMonth(value1), new GYearMonth(value2));
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }
}
