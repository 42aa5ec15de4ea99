/*
 * Compares two lexical values of an XML Schema built-in datatype by looking up a comparator under
 * the datatype's local name and delegating to it. The lookup table is filled once by the static
 * initializer when the class loads, so it is complete before compare can run, and it is only read
 * afterwards. A name with no entry raises ComparatorException rather than falling back to text
 * order, and so does a prefixed name such as "xs:int", because the keys carry no prefix.
 */
package com.seldevia.bpm.transition.xschema;

import com.seldevia.bpm.transition.xschema.comparators.BigDecimalComparator;
import com.seldevia.bpm.transition.xschema.comparators.BigIntegerComparator;
import com.seldevia.bpm.transition.xschema.comparators.BooleanComparator;
import com.seldevia.bpm.transition.xschema.comparators.ComparatorException;
import com.seldevia.bpm.transition.xschema.comparators.DatatypeComparator;
import com.seldevia.bpm.transition.xschema.comparators.DateComparator;
import com.seldevia.bpm.transition.xschema.comparators.DateTimeComparator;
import com.seldevia.bpm.transition.xschema.comparators.DoubleComparator;
import com.seldevia.bpm.transition.xschema.comparators.DurationComparator;
import com.seldevia.bpm.transition.xschema.comparators.GDayComparator;
import com.seldevia.bpm.transition.xschema.comparators.GMonthComparator;
import com.seldevia.bpm.transition.xschema.comparators.GMonthDayComparator;
import com.seldevia.bpm.transition.xschema.comparators.GYearComparator;
import com.seldevia.bpm.transition.xschema.comparators.GYearMonthComparator;
import com.seldevia.bpm.transition.xschema.comparators.LongComparator;
import com.seldevia.bpm.transition.xschema.comparators.StringComparator;
import com.seldevia.bpm.transition.xschema.comparators.TimeComparator;

import java.util.HashMap;
import java.util.Map;

public class XSchemaHelper
{
    /**
     * Returns the comparator's negative, zero or positive result. Parse failures inside the
     * comparator also arrive here as ComparatorException, so callers handle an unknown type and a
     * bad value the same way.
     */
    public static int compare(String value1, String value2, String type)
            throws ComparatorException
    {
        // The cast is needed because the map is raw. A null type finds no entry, because
        // HashMap.get(null) returns null here, and ends in the exception with "[null]" in its
        // message.
        DatatypeComparator comparator = (DatatypeComparator) type2Comparator.get(type);
        if (comparator != null)
            return comparator.compare(value1, value2);
        throw new ComparatorException("Datatype [" + type + "] has no comparator");
    }

    /**
     * Keys are case-sensitive: "Name" is mapped but "name" is not.
     */
    private static Map type2Comparator = new HashMap();
    static {
        // Duration and the calendar types go to comparators built on Castor types, which parse the
        // text and order the values by time rather than by characters.
        type2Comparator.put("duration", new DurationComparator());
        type2Comparator.put("dateTime", new DateTimeComparator());
        type2Comparator.put("time", new TimeComparator());
        type2Comparator.put("date", new DateComparator());
        type2Comparator.put("gYearMonth", new GYearMonthComparator());
        type2Comparator.put("gYear", new GYearComparator());
        type2Comparator.put("gMonthDay", new GMonthDayComparator());
        type2Comparator.put("gDay", new GDayComparator());
        type2Comparator.put("gMonth", new GMonthComparator());

        // These eighteen names share plain text order, so the lexical form decides: hexBinary "0a"
        // and "0A" are unequal even though both encode the same byte.
        type2Comparator.put("string", new StringComparator());
        type2Comparator.put("normalizedString", new StringComparator());
        type2Comparator.put("token", new StringComparator());
        type2Comparator.put("language", new StringComparator());
        type2Comparator.put("Name", new StringComparator());
        type2Comparator.put("NCName", new StringComparator());
        type2Comparator.put("ID", new StringComparator());
        type2Comparator.put("IDREF", new StringComparator());
        type2Comparator.put("IDREFS", new StringComparator());
        type2Comparator.put("ENTITY", new StringComparator());
        type2Comparator.put("ENTITIES", new StringComparator());
        type2Comparator.put("NMTOKEN", new StringComparator());
        type2Comparator.put("NMTOKENS", new StringComparator());
        type2Comparator.put("base64Binary", new StringComparator());
        type2Comparator.put("hexBinary", new StringComparator());
        type2Comparator.put("anyURI", new StringComparator());
        type2Comparator.put("QName", new StringComparator());
        type2Comparator.put("NOTATION", new StringComparator());

        type2Comparator.put("boolean", new BooleanComparator());

        // A float is parsed as a double, which keeps its order.
        type2Comparator.put("float", new DoubleComparator());
        type2Comparator.put("double", new DoubleComparator());
        type2Comparator.put("long", new LongComparator());
        // unsignedLong needs BigInteger because its top value 18446744073709551615 exceeds
        // Long.MAX_VALUE 9223372036854775807, while unsignedInt and the smaller types fit in a
        // long.
        type2Comparator.put("unsignedLong", new BigIntegerComparator());
        type2Comparator.put("int", new LongComparator());
        type2Comparator.put("unsignedInt", new LongComparator());
        type2Comparator.put("short", new LongComparator());
        type2Comparator.put("unsignedShort", new LongComparator());
        type2Comparator.put("byte", new LongComparator());
        type2Comparator.put("unsignedByte", new LongComparator());
        // The sign restrictions of the integer subtypes are not checked here; each value is
        // compared as an unbounded integer.
        type2Comparator.put("decimal", new BigDecimalComparator());
        type2Comparator.put("integer", new BigIntegerComparator());
        type2Comparator.put("nonPositiveInteger", new BigIntegerComparator());
        type2Comparator.put("positiveInteger", new BigIntegerComparator());
        type2Comparator.put("nonNegativeInteger", new BigIntegerComparator());
        type2Comparator.put("negativeInteger", new BigIntegerComparator());
    }

}
