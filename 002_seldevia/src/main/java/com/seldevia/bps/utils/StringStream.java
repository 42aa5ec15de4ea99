package com.seldevia.bps.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A string seen as a stream: read it through getInputStream, or write UTF-8 bytes to
 * getOutputStream and take them back as a string with toString.
 */
public class StringStream {
    private final String text;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public StringStream() {
        // Made with no text, toString returns what was written to the output stream.
        this(null);
    }

    public StringStream(String text) {
        this.text = text;
    }

    public InputStream getInputStream() {
        try {
            // Throws NullPointerException when the stream was made without text.
            return new ByteArrayInputStream(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
    }

    @Override
    public String toString() {
        try {
            // Text given at construction wins, and bytes written to the output stream are then
            // ignored.
            return text != null ? text : out.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
