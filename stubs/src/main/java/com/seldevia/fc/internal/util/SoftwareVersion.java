// Stands in for the outside repository client library's version numbers (com.seldevia.fc.internal.util): "6.5.0.200 ..." compared part by part as numbers.
package com.seldevia.fc.internal.util;

import java.util.ArrayList;
import java.util.List;

public class SoftwareVersion implements Comparable<SoftwareVersion> {
    private final List<Integer> parts = new ArrayList<Integer>();

    public SoftwareVersion(String version) {
        String text = version.trim().split("\\s+")[0];
        for (String part : text.split("\\.")) {
            String digits = part.replaceAll("\\D.*$", "");
            parts.add(digits.length() == 0 ? 0 : Integer.parseInt(digits));
        }
    }

    public int compareTo(SoftwareVersion other) {
        for (int i = 0; i < Math.max(parts.size(), other.parts.size()); i++) {
            int a = i < parts.size() ? parts.get(i) : 0;
            int b = i < other.parts.size() ? other.parts.get(i) : 0;
            if (a != b)
                return a < b ? -1 : 1;
        }
        return 0;
    }
}
