// Stands in for the product's renamed copy of the Xerces 2.8 DOM parser: hands on to xercesImpl's DOMParser.
package com.seldevia.xerces_2_8_0.xerces.parsers;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.seldevia.xerces_2_8_0.xerces.xni.XNIException;

public class DOMParser extends org.apache.xerces.parsers.DOMParser {
    public void parse(InputSource inputSource) throws SAXException, IOException {
        try {
            super.parse(inputSource);
        } catch (org.apache.xerces.xni.XNIException e) {
            throw new XNIException(e.getException() != null ? e.getException() : e);
        }
    }
}
