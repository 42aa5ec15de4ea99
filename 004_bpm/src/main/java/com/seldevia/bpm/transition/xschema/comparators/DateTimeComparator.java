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
     * A dateTime is split on "T" into separate Castor Date and Time parts, which are joined again
     * to be compared.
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
         * Date and time are compared as one instant, so that a time-zone offset that moves it to
         * another day is applied.
         */
        public int compareTo(DateTime dateTime) throws ParseException,
                ComparatorException
        {
            return compare(new org.exolab.castor.types.DateTime(date + "T" + time),
                    new org.exolab.castor.types.DateTime(dateTime.date + "T" + dateTime.time));
        }
    }
}
