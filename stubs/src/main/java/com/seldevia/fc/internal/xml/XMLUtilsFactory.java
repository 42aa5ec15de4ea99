// Stands in for the outside repository client library's XML helpers (com.seldevia.fc.internal.xml): hands on to the JDK's parsers and transformer.
package com.seldevia.fc.internal.xml;

public class XMLUtilsFactory {
    public XMLParserFactory getParserFactory() {
        return new XMLParserFactory();
    }

    public IXMLSerializer getXMLSerializer() {
        return new XMLSerializer();
    }

    public XMLEncodingMap getXMLEncodingMap() {
        return new XMLEncodingMap();
    }

    public IXMLOutputFormat getXMLOutputFormat() {
        return new XMLOutputFormat();
    }
}
