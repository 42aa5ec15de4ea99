// Stands in for the outside repository client library's XML output settings (com.seldevia.fc.internal.xml).
package com.seldevia.fc.internal.xml;

public interface IXMLOutputFormat {
    void setEncoding(String encoding);
    void setIndenting(boolean indenting);
    void setLineWidth(int lineWidth);
}
