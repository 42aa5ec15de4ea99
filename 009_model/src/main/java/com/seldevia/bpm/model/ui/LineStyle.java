/*
 * Holds the two line styles with codes 0 and 1, names and literals, and converts among those forms
 * as an EMF enumerator. Each lookup returns null for unknown input, so a caller must not assume a
 * default style.
 */
package com.seldevia.bpm.model.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Style of a drawn line.
 */
public enum LineStyle implements Enumerator
{
    DOTTED(0, "Dotted", "Dotted"),
    SOLID(1, "Solid", "Solid");

    /**
     * These mirror the constructor codes for use as switch labels in get(int); DOTTED is 0 and
     * SOLID is 1.
     */
    public final static int DOTTED_VALUE = 0;
    public final static int SOLID_VALUE = 1;

    private static final LineStyle[] VALUES_ARRAY = new LineStyle[] {DOTTED, SOLID, };

    /**
     * Read-only list of both styles in declaration order.
     */
    public static final List<LineStyle> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static LineStyle get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            LineStyle result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Scans by getName(). getByName("Solid") returns SOLID, while getByName("solid") returns null.
     */
    public static LineStyle getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            LineStyle result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Any code other than 0 or 1, for example 2, returns null.
     */
    public static LineStyle get(int value)
    {
        switch (value)
        {
            case DOTTED_VALUE:
                return DOTTED;
            case SOLID_VALUE:
                return SOLID;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private LineStyle(int value, String name, String literal)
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
     * Gives the literal, so SOLID prints as "Solid".
     */
    @Override
    public String toString()
    {
        return literal;
    }
}
