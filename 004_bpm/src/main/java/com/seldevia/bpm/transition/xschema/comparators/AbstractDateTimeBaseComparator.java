/*
 * Serves as the shared step for the Castor-backed date and time comparators: each subclass parses
 * its strings into DateTimeBase objects and calls compare, which turns Castor's ordering code into
 * -1, 0 or 1.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import org.exolab.castor.types.DateTimeBase;

abstract class AbstractDateTimeBaseComparator
{
    protected int compare(DateTimeBase dt1, DateTimeBase dt2)
            throws ComparatorException
    {
        assert (dt1 != null);
        assert (dt2 != null);
        // maps the Castor comparison result (less, equal, greater) to -1, 0, 1
        switch (dt1.compareTo(dt2)) {
        case DateTimeBase.LESS_THAN:
            return -1;
        case DateTimeBase.EQUALS:
            return 0;
        case DateTimeBase.GREATER_THAN:
            return 1;
        default:
            // Any code other than the three handled ones, such as Castor's indeterminate outcome,
            // becomes an exception instead of an order.
            throw new ComparatorException("Comparison is indeterminate");
        }
    }
}
