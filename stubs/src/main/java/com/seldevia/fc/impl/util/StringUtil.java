// Stands in for the outside repository client library's string helpers (com.seldevia.fc.impl.util).
package com.seldevia.fc.impl.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
