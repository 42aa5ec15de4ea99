// Stands in for the product's renamed copy of the Xerces 2.8 serializer: an indenting Printer, every call handed on to
// xercesImpl's IndentPrinter.
package com.seldevia.xerces_2_8_0.xml.serialize;

import java.io.IOException;
import java.io.Writer;

public class IndentPrinter extends Printer {
    private final org.apache.xml.serialize.IndentPrinter impl;

    public IndentPrinter(Writer writer, OutputFormat format) {
        super(writer, format);
        // All printing state lives in this second printer, so the inherited protected fields such
        // as the exception and DTD writer never change, unlike xercesImpl's IndentPrinter, which
        // keeps its state in them.
        impl = new org.apache.xml.serialize.IndentPrinter(writer, format);
    }

    public IOException getException() { return impl.getException(); }
    public void enterDTD() { impl.enterDTD(); }
    public String leaveDTD() { return impl.leaveDTD(); }
    public void printText(String text) { impl.printText(text); }
    public void printText(StringBuffer text) { impl.printText(text); }
    public void printText(char[] chars, int start, int length) { impl.printText(chars, start, length); }
    public void printText(char ch) { impl.printText(ch); }
    public void printSpace() { impl.printSpace(); }
    public void breakLine() { impl.breakLine(); }
    public void breakLine(boolean preserveSpace) { impl.breakLine(preserveSpace); }
    public void flushLine(boolean preserveSpace) { impl.flushLine(preserveSpace); }
    public void flush() { impl.flush(); }
    public void indent() { impl.indent(); }
    public void unindent() { impl.unindent(); }
    public int getNextIndent() { return impl.getNextIndent(); }
    public void setNextIndent(int indent) { impl.setNextIndent(indent); }
    public void setThisIndent(int indent) { impl.setThisIndent(indent); }
}
