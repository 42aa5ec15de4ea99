/*
 * Enumerates five alignments with codes 0 to 4, names and literals, and converts among those forms
 * as an EMF enumerator. Codes follow declaration order, so CENTER, the last constant, has code 4.
 * Every lookup returns null when nothing matches.
 */
package com.seldevia.bpm.model.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Text alignment of a note.
 */
public enum Alignment implements Enumerator
{
    LEFT(0, "Left", "Left"),
    RIGHT(1, "Right", "Right"),
    TOP(2, "Top", "Top"),
    BOTTOM(3, "Bottom", "Bottom"),
    CENTER(4, "Center", "Center");

    /**
     * Switch labels in get(int) need compile-time constants, so these duplicate the constructor
     * codes and must be changed with them.
     */
    public final static int LEFT_VALUE = 0;
    public final static int RIGHT_VALUE = 1;
    public final static int TOP_VALUE = 2;
    public final static int BOTTOM_VALUE = 3;
    public final static int CENTER_VALUE = 4;

    private static final Alignment[] VALUES_ARRAY = new Alignment[] {LEFT, RIGHT, TOP, BOTTOM, CENTER, };

    /**
     * Unmodifiable view over the private array, listed in declaration order from LEFT to CENTER.
     */
    public static final List<Alignment> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Linear, case-sensitive search over the five literals. get("Center") returns CENTER, while
     * get("centre") returns null.
     */
    public static Alignment get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            Alignment result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static Alignment getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            Alignment result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(3) returns BOTTOM, while get(5) returns null.
     */
    public static Alignment get(int value)
    {
        switch (value)
        {
            case LEFT_VALUE:
                return LEFT;
            case RIGHT_VALUE:
                return RIGHT;
            case TOP_VALUE:
                return TOP;
            case BOTTOM_VALUE:
                return BOTTOM;
            case CENTER_VALUE:
                return CENTER;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    /**
     * Each constant stores its code, name and literal in final fields that the getters below read.
     */
    private Alignment(int value, String name, String literal)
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

    @Override
    public String toString()
    {
        return literal;
    }
}
