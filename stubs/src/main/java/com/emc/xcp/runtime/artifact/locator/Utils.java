// Stands in for the outside xCP model and runtime library (com.emc): reads the parts of model URNs.
package com.emc.xcp.runtime.artifact.locator;

/** A model URN reads "urn:" category ":" namespace ":" name, e.g. "urn:com.emc.ide.artifact.process:acme:invoice". */
public class Utils {

    public static boolean isURN(String text) {
        return text.startsWith("urn:") && text.split(":", -1).length == 4;
    }

    public static String getNamespaceFromModelURN(String urn) {
        return part(urn, 2);
    }

    public static String getModelNameFromModelURN(String urn) {
        return part(urn, 3);
    }

    static String getCategoryFromModelURN(String urn) {
        return part(urn, 1);
    }

    static String toURN(String namespace, String category, String name) {
        return "urn:" + category + ":" + namespace + ":" + name;
    }

    private static String part(String urn, int index) {
        if (!isURN(urn)) {
            throw new IllegalArgumentException("Not a model URN: " + urn);
        }
        return urn.split(":", -1)[index];
    }
}
