// Stands in for the product's renamed copy of the Xerces 2.8 schema regular expressions: hands on to xercesImpl's.
package com.seldevia.xerces_2_8_0.xerces.impl.xpath.regex;

public class RegularExpression extends org.apache.xerces.impl.xpath.regex.RegularExpression {
    public RegularExpression(String regex) {
        super(regex);
    }
}
