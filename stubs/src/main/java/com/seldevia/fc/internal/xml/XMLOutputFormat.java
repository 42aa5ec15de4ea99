// Stands in for the outside repository client library's XML output settings (com.seldevia.fc.internal.xml); the line width is not used by the JDK transformer.
package com.seldevia.fc.internal.xml;

class XMLOutputFormat implements IXMLOutputFormat {
    String encoding;
    boolean indenting;

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setIndenting(boolean indenting) {
        this.indenting = indenting;
    }

    public void setLineWidth(int lineWidth) {
    }
}
