/*
 * Enumerates the choices for Calendar's flag; each constant carries an integer value, a name and
 * an equal literal, and the three lookups return null for anything unmatched.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CalendarFlag implements Enumerator
{
    /**
     * Values 0 to 2 follow declaration order, so here getValue() equals ordinal(); a constant
     * inserted out of order would break that equality.
     */
    SPECIFIC(0, "Specific", "Specific"), PERFORMER(1, "Performer", "Performer"), PROCESS(2,
        "Process",
        "Process"),
    ;

    /**
     * get(int) switches on these constants, so each must match its constructor argument.
     */
    public final static int SPECIFIC_VALUE = 0;
    public final static int PERFORMER_VALUE = 1;
    public final static int PROCESS_VALUE = 2;

    private static final CalendarFlag[] VALUES_ARRAY = new CalendarFlag[] {SPECIFIC, PERFORMER, PROCESS, };

    public static final List<CalendarFlag> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares the literal via toString(); get("Process") returns PROCESS, but get("process") or
     * get(null) returns null.
     */
    public static CalendarFlag get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            CalendarFlag result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static CalendarFlag getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            CalendarFlag result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(1) returns PERFORMER, and any value outside 0 to 2 returns null.
     */
    public static CalendarFlag get(int value)
    {
        switch (value)
        {
            case SPECIFIC_VALUE:
                return SPECIFIC;
            case PERFORMER_VALUE:
                return PERFORMER;
            case PROCESS_VALUE:
                return PROCESS;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private CalendarFlag(int value, String name, String literal)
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
