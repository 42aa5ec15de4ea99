// Stands in for the product's renamed copy of the Xerces 2.8 serializer: hands on to xercesImpl's XMLSerializer.
package com.seldevia.xerces_2_8_0.xml.serialize;

import java.io.OutputStream;
import java.io.Writer;

public class XMLSerializer extends org.apache.xml.serialize.XMLSerializer {
    public XMLSerializer(OutputStream output, OutputFormat format) {
        super(output, format);
    }

    public XMLSerializer(Writer writer, OutputFormat format) {
        super(writer, format);
    }
}
