/*
 * Maps four activity priorities between their int codes 0 to 3, names and literals, as an EMF
 * enumerator. The codes equal the declaration order, so VALUES.get(i).getValue() is i for every
 * constant. Lookups that find nothing return null.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Activity priority; the value is what the repository stores per activity of a process.
 */
public enum Priority implements Enumerator
{
    LOW(0, "Low", "Low"),
    MEDIUM(1, "Medium", "Medium"),
    HIGH(2, "High", "High"),
    DYNAMIC(3, "Dynamic", "Dynamic");

    public final static int LOW_VALUE = 0;
    public final static int MEDIUM_VALUE = 1;
    public final static int HIGH_VALUE = 2;
    public final static int DYNAMIC_VALUE = 3;

    private static final Priority[] VALUES_ARRAY = new Priority[] {LOW, MEDIUM, HIGH, DYNAMIC, };

    /**
     * Read-only view in declaration order; add or set calls through it throw
     * UnsupportedOperationException.
     */
    public static final List<Priority> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static Priority get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            Priority result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Compares against getName(). Each name equals its literal here, so this answers exactly as
     * get(String) does, and a null argument returns null.
     */
    public static Priority getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            Priority result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * A stored code outside 0 to 3, such as 7, returns null rather than a default priority.
     */
    public static Priority get(int value)
    {
        switch (value)
        {
            case LOW_VALUE:
                return LOW;
            case MEDIUM_VALUE:
                return MEDIUM;
            case HIGH_VALUE:
                return HIGH;
            case DYNAMIC_VALUE:
                return DYNAMIC;
        }
        return null;
    }

    /**
     * Set once by the constructor and returned by getValue(); it is the int form that get(int)
     * keys on.
     */
    private final int value;

    private final String name;

    private final String literal;

    private Priority(int value, String name, String literal)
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
