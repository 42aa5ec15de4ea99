// Stands in for the outside repository client library's XML encoding names (com.seldevia.fc.internal.xml): hands on to java.nio.charset.
package com.seldevia.fc.internal.xml;

import java.nio.charset.Charset;

public class XMLEncodingMap {
    /** The Java name of an IANA encoding name, or null when the JDK has no such charset. */
    public String getJavaEncoding(String mimeName) {
        try {
            return Charset.forName(mimeName).name();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
