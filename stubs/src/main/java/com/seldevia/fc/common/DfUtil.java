// Stands in for the outside repository client library (com.seldevia.fc): small string helpers for query text.
package com.seldevia.fc.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

public final class DfUtil {
    private DfUtil() {
    }

    /** Doubles the single quotes, for text inside a quoted DQL string. */
    public static String escapeQuotedString(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /** 'text' with the single quotes inside doubled. */
    public static String toQuotedString(String s) {
        return "'" + (s == null ? "" : escapeQuotedString(s)) + "'";
    }

    /** The text of a quoted string ('it''s' -> it's); text without quotes is returned as it is. */
    public static String fromQuotedString(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("'") && s.endsWith("'"))
            return s.substring(1, s.length() - 1).replace("''", "'");
        return s;
    }

    public static boolean isObjectId(String s) {
        return DfId.isObjectId(s);
    }

    public static String toString(int i) {
        return Integer.toString(i);
    }

    public static String streamToString(ByteArrayInputStream in) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf, 0, buf.length)) > 0; )
            out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /** Cuts the text into pieces of at most maxBytes bytes in UTF-8, never inside a character. */
    public static Collection<String> splitByMaxUTF8Length(String s, int maxBytes) {
        Collection<String> parts = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        int bytes = 0;
        for (int i = 0; s != null && i < s.length(); ) {
            int cp = s.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int n = ch.getBytes(StandardCharsets.UTF_8).length;
            if (bytes + n > maxBytes && cur.length() > 0) {
                parts.add(cur.toString());
                cur.setLength(0);
                bytes = 0;
            }
            cur.append(ch);
            bytes += n;
            i += Character.charCount(cp);
        }
        if (cur.length() > 0 || parts.isEmpty())
            parts.add(cur.toString());
        return parts;
    }
}
