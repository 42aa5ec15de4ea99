/*
 * Enumerates the kinds of activity as an EMF Enumerator, each with an integer value, a name and a
 * literal that here all equal the constant's own name. Three lookups return the matching constant
 * or null: by literal, by name, or by integer value.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ActivityType implements Enumerator
{
    /**
     * Integer values do not follow declaration order: INITIATE is declared second but has value 4,
     * so ordinal() and getValue() differ, and code that needs the model's number must use
     * getValue().
     */
    STEP(0, "STEP", "STEP"), INITIATE(4, "INITIATE", "INITIATE"), BEGIN(1, "BEGIN", "BEGIN"), END(2, "END", "END"), EXCEPTION(
        3,
        "EXCEPTION",
        "EXCEPTION"),
    ;

    /**
     * get(int) switches on these constants, so each must equal the value passed to its constructor
     * or get(int) would return the wrong constant or null.
     */
    public final static int STEP_VALUE = 0;
    public final static int INITIATE_VALUE = 4;
    public final static int BEGIN_VALUE = 1;
    public final static int END_VALUE = 2;
    public final static int EXCEPTION_VALUE = 3;

    /**
     * Array order fixes the order in which get(String) and getByName scan and the order that
     * VALUES exposes.
     */
    private static final ActivityType[] VALUES_ARRAY = new ActivityType[] {STEP,
            INITIATE,
            BEGIN,
            END,
            EXCEPTION, };

    public static final List<ActivityType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares against toString(), which returns the literal; a null or unknown literal matches
     * nothing and yields null.
     */
    public static ActivityType get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ActivityType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }


    public static ActivityType getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ActivityType result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(4) returns INITIATE, and get(5) falls through the switch to null.
     */
    public static ActivityType get(int value)
    {
        switch (value)
        {
            case STEP_VALUE:
                return STEP;
            case INITIATE_VALUE:
                return INITIATE;
            case BEGIN_VALUE:
                return BEGIN;
            case END_VALUE:
                return END;
            case EXCEPTION_VALUE:
                return EXCEPTION;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private ActivityType(int value, String name, String literal)
    {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    @Override
    public int getValue()
    {
      return value;
    }

    @Override
    public String getName()
    {
      return name;
    }

    @Override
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
