// Stands in for the outside repository client library (com.seldevia.fc): the labels the next checkin would give.
package com.seldevia.fc.client;

public class DfVersionPolicy implements IDfVersionPolicy {
    private final int major;
    private final int minor;

    public DfVersionPolicy(String implicitLabel) {
        String[] p = implicitLabel == null ? new String[0] : implicitLabel.split("\\.");
        int ma = 1, mi = 0;
        try {
            ma = Integer.parseInt(p[0]);
            mi = Integer.parseInt(p[1]);
        } catch (RuntimeException e) {
            // no label yet: 1.0
        }
        major = ma;
        minor = mi;
    }

    public String getNextMinorLabel() {
        return major + "." + (minor + 1);
    }

    public String getNextMajorLabel() {
        return (major + 1) + ".0";
    }

    public String getSameLabel() {
        return major + "." + minor;
    }
}
