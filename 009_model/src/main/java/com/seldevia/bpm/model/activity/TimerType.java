/*
 * Holds the two timer kinds with int codes 0 and 1, names and literals, and converts between those
 * forms as an EMF enumerator. Every lookup returns null instead of throwing when the input matches
 * no constant.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A pre-timer runs before an activity starts, a post-timer after it started.
 */
public enum TimerType implements Enumerator
{
    PRE_TIMER(0, "PreTimer", "PreTimer"),
    POST_TIMER(1, "PostTimer", "PostTimer");

    public final static int PRE_TIMER_VALUE = 0;
    public final static int POST_TIMER_VALUE = 1;

    /**
     * Backs VALUES and both string lookups; its order decides which constant a scan meets first.
     */
    private static final TimerType[] VALUES_ARRAY = new TimerType[] {PRE_TIMER, POST_TIMER, };

    public static final List<TimerType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * toString() returns the literal, so get("PostTimer") returns POST_TIMER. get(null) returns
     * null because equals(null) is false.
     */
    public static TimerType get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            TimerType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static TimerType getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            TimerType result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Only 0 and 1 map to constants; get(2) returns null.
     */
    public static TimerType get(int value)
    {
        switch (value)
        {
            case PRE_TIMER_VALUE:
                return PRE_TIMER;
            case POST_TIMER_VALUE:
                return POST_TIMER;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private TimerType(int value, String name, String literal)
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
     * Returns the literal rather than the constant name, so POST_TIMER prints as "PostTimer";
     * get(String) relies on this.
     */
    @Override
    public String toString()
    {
        return literal;
    }
}
