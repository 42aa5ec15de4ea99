// Stands in for the product's renamed copy of the Xerces 2.8 XNI exception: hands on to xercesImpl's.
package com.seldevia.xerces_2_8_0.xerces.xni;

public class XNIException extends org.apache.xerces.xni.XNIException {
    public XNIException(Exception cause) {
        super(cause);
    }
}
