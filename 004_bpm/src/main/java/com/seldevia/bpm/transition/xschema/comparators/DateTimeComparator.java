package com.seldevia.bpm.transition.xschema.comparators;

import java.text.ParseException;
import java.util.StringTokenizer;

import org.exolab.castor.types.Date;
import org.exolab.castor.types.Time;

public class DateTimeComparator extends AbstractDateTimeBaseComparator
        implements DatatypeComparator
{
    public int compare(String value1, String value2) throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        try {
            return new DateTime(value1).compareTo(new DateTime(value2));
        }
        catch (ParseException e) {
            throw new ComparatorException(e);
        }
    }

    /**
     * A dateTime is split on "T" into separate Castor Date and Time parts that are compared in
     * turn.
     */
    private class DateTime
    {
        private Date date;
        private Time time;

        public DateTime(String s) throws ParseException,
                ComparatorException
        {
            // The tokenizer skips empty tokens, so a value without "T" yields only a date part and
            // is rejected by the check below.
            StringTokenizer st = new StringTokenizer(s, "T");
            if (st.hasMoreTokens())
                date = new Date(st.nextToken());
            if (st.hasMoreTokens())
                time = new Time(st.nextToken());
            if (date == null || time == null)
                throw new ComparatorException(
                        "Missing date or time component for dateTime");
        }

        /**
         * Date decides first; time breaks ties only when the dates are equal.
         */
        public int compareTo(DateTime dateTime) throws ComparatorException
        {
            int compare = compare(date, dateTime.date);
            if (compare == 0)
                return compare(time, dateTime.time);
            return compare;
        }
    }
}
