// Stands in for the outside repository client library's DOM helpers (com.seldevia.fc.client.internal.bof.util).
package com.seldevia.fc.client.internal.bof.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XMLUtils {
    private XMLUtils() {
    }

    public static String getNodeValue(Node node) {
        return node == null ? null : node.getTextContent();
    }

    public static String getAttributeValue(Node node, String name) {
        return node instanceof Element && ((Element) node).hasAttribute(name) ? ((Element) node).getAttribute(name) : null;
    }
}
