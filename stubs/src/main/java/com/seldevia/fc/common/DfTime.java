// Stands in for the repository client library's date-time value. Patterns are read without regard to
// case: yyyy, yy, mm (month; an mm that follows an hour token after ':' is read as minutes), dd,
// hh (0-23, or 1-12 when an "am" token is present), mi (minutes), ss, the one-letter forms m, d, h, s
// (one or two digits), am/a (AM or PM); every other character stands for itself.
package com.seldevia.fc.common;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DfTime implements IDfTime, Comparable<IDfTime> {
    public static final DfTime DF_NULLDATE = new DfTime((Date) null);
    static final String DEFAULT_PATTERN = "mm/dd/yyyy hh:mi:ss";

    private final Date date;
    private final boolean valid;

    public DfTime() {
        this(new Date());
    }

    public DfTime(Date date) {
        this.date = date == null ? null : new Date(date.getTime());
        this.valid = true;
    }

    /** Reads text in the given pattern; empty text or "nulldate" gives the null date, text that does not fit gives an invalid time. */
    public DfTime(String text, String pattern) {
        Date d = null;
        boolean ok = true;
        if (text != null && text.trim().length() > 0 && !text.trim().equalsIgnoreCase("nulldate")) {
            d = parse(text.trim(), pattern == null ? DEFAULT_PATTERN : pattern);
            ok = d != null;
        }
        this.date = d;
        this.valid = ok;
    }

    public Date getDate() {
        return date == null ? null : new Date(date.getTime());
    }

    public boolean isNullDate() {
        return date == null;
    }

    public boolean isValid() {
        return valid;
    }

    public String asString(String pattern) {
        if (date == null) {
            return "nulldate";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        List<String> tokens = tokenize(pattern);
        boolean twelve = tokens.contains("am");
        StringBuilder sb = new StringBuilder();
        for (String t : tokens) {
            if (t.equals("yyyy")) sb.append(pad(c.get(Calendar.YEAR), 4));
            else if (t.equals("yy")) sb.append(pad(c.get(Calendar.YEAR) % 100, 2));
            else if (t.equals("mm") || t.equals("m")) sb.append(pad(c.get(Calendar.MONTH) + 1, t.length()));
            else if (t.equals("dd") || t.equals("d")) sb.append(pad(c.get(Calendar.DAY_OF_MONTH), t.length()));
            else if (t.equals("hh") || t.equals("h")) {
                int h = c.get(Calendar.HOUR_OF_DAY);
                sb.append(pad(twelve ? (h % 12 == 0 ? 12 : h % 12) : h, t.length()));
            }
            else if (t.equals("mi")) sb.append(pad(c.get(Calendar.MINUTE), 2));
            else if (t.equals("ss") || t.equals("s")) sb.append(pad(c.get(Calendar.SECOND), t.length()));
            else if (t.equals("am")) sb.append(c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
            else sb.append(t);
        }
        return sb.toString();
    }

    public int compareTo(IDfTime other) {
        Date o = other == null ? null : other.getDate();
        if (date == null || o == null) {
            return (date == null ? 0 : 1) - (o == null ? 0 : 1);
        }
        return date.compareTo(o);
    }

    public boolean equals(Object o) {
        return o instanceof IDfTime && compareTo((IDfTime) o) == 0;
    }

    public int hashCode() {
        return date == null ? 0 : date.hashCode();
    }

    public String toString() {
        return asString(DEFAULT_PATTERN);
    }

    /** The pattern toString() writes in. */
    public String getPattern() {
        return DEFAULT_PATTERN;
    }

    private static String pad(int v, int width) {
        StringBuilder s = new StringBuilder(Integer.toString(v));
        while (s.length() < width) s.insert(0, '0');
        return s.toString();
    }

    /** Splits a pattern into field tokens (lower case) and literal characters. */
    private static List<String> tokenize(String pattern) {
        String p = pattern.toLowerCase();
        List<String> out = new ArrayList<String>();
        int i = 0;
        while (i < p.length()) {
            String t = null;
            for (String f : new String[] {"yyyy", "yy", "mm", "mi", "dd", "hh", "ss", "am", "m", "d", "h", "s", "a"}) {
                if (p.startsWith(f, i)) { t = f; break; }
            }
            if (t == null) { out.add(pattern.substring(i, i + 1)); i++; continue; }
            i += t.length();
            if (t.equals("mm") && out.size() >= 2 && out.get(out.size() - 1).equals(":")
                    && (out.get(out.size() - 2).equals("hh") || out.get(out.size() - 2).equals("h"))) {
                t = "mi";
            }
            out.add(t.equals("a") ? "am" : t);
        }
        return out;
    }

    /** The date the text gives in the pattern, or null when it does not fit. */
    private static Date parse(String text, String pattern) {
        List<String> tokens = tokenize(pattern);
        int[] f = {1970, 1, 1, 0, 0, 0}; // year, month, day, hour, minute, second
        int pm = -1;
        int pos = 0;
        String s = text.toLowerCase();
        for (int k = 0; k < tokens.size(); k++) {
            String t = tokens.get(k);
            if (t.equals("am")) {
                if (s.startsWith("am", pos)) pm = 0;
                else if (s.startsWith("pm", pos)) pm = 1;
                else return null;
                pos += 2;
                continue;
            }
            int field = t.startsWith("y") ? 0 : t.startsWith("m") && !t.equals("mi") ? 1
                    : t.startsWith("d") ? 2 : t.startsWith("h") ? 3 : t.equals("mi") ? 4 : t.startsWith("s") ? 5 : -1;
            if (field < 0) {
                if (pos < s.length() && s.charAt(pos) == t.toLowerCase().charAt(0)) { pos++; continue; }
                if (t.equals(" ") && pos >= s.length()) break;   // a date without its time part
                return null;
            }
            int max = t.equals("yyyy") ? 4 : 2;
            int start = pos;
            while (pos < s.length() && pos - start < max && Character.isDigit(s.charAt(pos))) pos++;
            if (pos == start) return null;
            int v = Integer.parseInt(s.substring(start, pos));
            if (t.equals("yy")) v += v < 70 ? 2000 : 1900;
            f[field] = v;
        }
        if (pos != s.length()) return null;
        if (pm >= 0) {
            if (f[3] < 1 || f[3] > 12) return null;
            f[3] = f[3] % 12 + (pm == 1 ? 12 : 0);
        }
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        c.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
        try {
            return c.getTime();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
