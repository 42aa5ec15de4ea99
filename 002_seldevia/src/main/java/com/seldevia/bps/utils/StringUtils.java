package com.seldevia.bps.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * String tests and conversions shared by the mapping, expression and model code.
 * <p>
 * Data-mapping sources that are not process-data paths are written as a constant in double quotes,
 * <code>"some text"</code> (a quote inside is written <code>\"</code>), or as the name of an
 * execution-data entry in braces, <code>{WORKFLOW_ID}</code>.
 */
public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for a non-empty string of decimal digits only, such as an index "12". */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts digits of other scripts, and the length has no bound.
            // A string that passes may therefore still fail to parse as an int.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null, and values past the int range, give false. A leading sign is accepted, so "-12" is an
     * int but is not numeric.
     */
    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String s) {
        // Checked first because Double.parseDouble throws NullPointerException on null, not
        // NumberFormatException.
        if (s == null) {
            return false;
        }
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A constant mapping source: text in double quotes. */
    public static boolean isConstant(String s) {
        // The length of at least two keeps a lone quote from counting as both the start and the
        // end.
        return s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"");
    }

    /** The text of a constant mapping source, without its quotes and escapes. */
    public static String unescapeConstantValue(String s) {
        return unescapeQuoteChar(s);
    }

    /** An execution-data mapping source: a name in braces. */
    public static boolean isExecutionNode(String s) {
        return s != null && s.length() >= 2 && s.startsWith("{") && s.endsWith("}");
    }

    public static String unescapeExecutionNodeName(String s) {
        // Expects a string that passed isExecutionNode; "{WORKFLOW_ID}" gives WORKFLOW_ID.
        return s.substring(1, s.length() - 1);
    }

    /**
     * A quoted string value without its surrounding double quotes, with each \" inside turned
     * back into ". Null stays null.
     */
    public static String unescapeQuoteChar(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        // The outer quotes are removed only when both are present, while unescaping is done either
        // way. "a\"b" gives a"b; a backslash before any other character stays.
        return s.replace("\\\"", "\"");
    }

    public static String joinValues(String separator, String[] values) {
        // A null array throws NullPointerException. Null elements are written as "null".
        return joinValues(separator, Arrays.asList(values));
    }

    public static String joinValues(String separator, Collection<?> values) {
        StringBuilder buf = new StringBuilder();
        for (Iterator<?> i = values.iterator(); i.hasNext();) {
            buf.append(i.next());
            if (i.hasNext()) {
                buf.append(separator);
            }
        }
        return buf.toString();
    }

    /** The string cut to at most maxLength characters. */
    public static String trim(String s, int maxLength) {
        // Cuts by char count, so a surrogate pair at the cut can be split. Null and short strings
        // come back unchanged, and a negative maxLength throws for a non-empty string.
        return s != null && s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    private StringUtils() {
    }
}
