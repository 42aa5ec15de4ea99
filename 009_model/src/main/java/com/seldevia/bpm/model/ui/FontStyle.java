/*
 * Enumerates four font styles with codes 0 to 3, names and literals, and converts among those
 * forms as an EMF enumerator. The string lookups scan the constants in declaration order, and the
 * int lookup switches on the code. All three return null when nothing matches.
 */
package com.seldevia.bpm.model.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Font style; the values are those of java.awt.Font (PLAIN, BOLD, ITALIC, BOLD|ITALIC).
 */
public enum FontStyle implements Enumerator
{
    NORMAL(0, "Normal", "Normal"),
    BOLD(1, "Bold", "Bold"),
    ITALIC(2, "Italic", "Italic"),
    BOLD_ITALIC(3, "BoldItalic", "BoldItalic");

    /**
     * Copies of the constructor codes, needed because switch labels must be compile-time
     * constants; the two must stay equal.
     */
    public final static int NORMAL_VALUE = 0;
    public final static int BOLD_VALUE = 1;
    public final static int ITALIC_VALUE = 2;
    public final static int BOLD_ITALIC_VALUE = 3;

    private static final FontStyle[] VALUES_ARRAY = new FontStyle[] {NORMAL, BOLD, ITALIC, BOLD_ITALIC, };

    public static final List<FontStyle> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Literal and name are the same string for each constant, so get("BoldItalic") and
     * getByName("BoldItalic") both return BOLD_ITALIC.
     */
    public static FontStyle get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            FontStyle result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static FontStyle getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            FontStyle result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(3) returns BOLD_ITALIC, while a code of 4 or a negative code returns null.
     */
    public static FontStyle get(int value)
    {
        switch (value)
        {
            case NORMAL_VALUE:
                return NORMAL;
            case BOLD_VALUE:
                return BOLD;
            case ITALIC_VALUE:
                return ITALIC;
            case BOLD_ITALIC_VALUE:
                return BOLD_ITALIC;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private FontStyle(int value, String name, String literal)
    {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue()
    {
      return value;
    }

    public String getName()
    {
      return name;
    }

    public String getLiteral()
    {
      return literal;
    }

    /**
     * Yields the literal, which get(String) matches against.
     */
    @Override
    public String toString()
    {
        return literal;
    }
}
