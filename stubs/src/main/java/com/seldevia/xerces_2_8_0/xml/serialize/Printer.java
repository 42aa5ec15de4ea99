// Stands in for the product's renamed copy of the Xerces 2.8 serializer: hands on to xercesImpl's Printer.
package com.seldevia.xerces_2_8_0.xml.serialize;

import java.io.Writer;

public class Printer extends org.apache.xml.serialize.Printer {
    public Printer(Writer writer, OutputFormat format) {
        super(writer, format);
    }
}
