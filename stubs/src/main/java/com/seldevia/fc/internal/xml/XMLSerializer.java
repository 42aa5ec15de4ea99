// Stands in for the outside repository client library's XML writer (com.seldevia.fc.internal.xml): writes a DOM document through the JDK transformer.
package com.seldevia.fc.internal.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XMLSerializer implements IXMLSerializer {
    private OutputStream out;
    private XMLOutputFormat format = new XMLOutputFormat();

    public void setOutputStream(OutputStream out) {
        this.out = out;
    }

    public void setOutputFormat(IXMLOutputFormat format) {
        this.format = (XMLOutputFormat) format;
    }

    public void serialize(Document document) throws IOException {
        write(document);
    }

    public void serialize(Element element) throws IOException {
        write(element);
    }

    private void write(Node node) throws IOException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            if (format.encoding != null)
                transformer.setOutputProperty(OutputKeys.ENCODING, format.encoding);
            transformer.setOutputProperty(OutputKeys.INDENT, format.indenting ? "yes" : "no");
            transformer.transform(new DOMSource(node), new StreamResult(out));
            out.flush();
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }
}
