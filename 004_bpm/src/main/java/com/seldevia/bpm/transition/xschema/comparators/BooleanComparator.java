/*
 * Orders boolean lexical forms with false below true and accepts exactly "true", "false", "1" and
 * "0". So "1" equals "true", and compare("0", "true") gives -1.
 */
package com.seldevia.bpm.transition.xschema.comparators;

import java.util.HashSet;
import java.util.Set;

public class BooleanComparator implements DatatypeComparator
{
    public int compare(String value1, String value2)
            throws ComparatorException
    {
        assert (value1 != null);
        assert (value2 != null);
        if (valueOf(value1) == valueOf(value2))
            return 0;
        else if (valueOf(value1))
            return 1;
        return -1;
    }

    /**
     * The membership check runs first, so a spelling such as "TRUE" is rejected instead of
     * silently reading as false.
     */
    private boolean valueOf(String b) throws ComparatorException
    {
        if (!values.contains(b))
            throw new ComparatorException("Error parsing boolean value [" + b + "]");
        return ("true".equals(b)) ? true : ("1".equals(b)) ? true : false;
    }

    private static Set values = new HashSet();
    static {
        values.add("true");
        values.add("false");
        values.add("1");
        values.add("0");
    }
}
