// Stands in for the outside repository client library's XML writer (com.seldevia.fc.internal.xml).
package com.seldevia.fc.internal.xml;

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IXMLSerializer {
    void setOutputStream(OutputStream out);
    void setOutputFormat(IXMLOutputFormat format);
    void serialize(Document document) throws IOException;
    void serialize(Element element) throws IOException;
}
