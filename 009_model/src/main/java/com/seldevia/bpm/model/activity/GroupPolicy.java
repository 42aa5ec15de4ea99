/*
 * Maps the three group policies among their int codes, names and literals in both directions, as
 * an EMF enumerator. Each lookup scans or switches over the fixed constants. When nothing matches
 * it returns null instead of throwing, so callers must check the result.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a group performs an activity; the values are the repository performer types 4 to 6.
 */
public enum GroupPolicy implements Enumerator
{
    ALL(4, "All", "All"),
    ANY(5, "Any", "Any"),
    LEAST_LOADED(6, "LeastLoaded", "LeastLoaded");

    /**
     * These constants repeat the constructor codes because a switch label must be a compile-time
     * constant. Change both together, or get(int) and getValue() will disagree.
     */
    public final static int ALL_VALUE = 4;
    public final static int ANY_VALUE = 5;
    public final static int LEAST_LOADED_VALUE = 6;

    private static final GroupPolicy[] VALUES_ARRAY = new GroupPolicy[] {ALL, ANY, LEAST_LOADED, };

    public static final List<GroupPolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches through toString(), which returns the literal. The match is case-sensitive, so "all"
     * gives null while "All" gives ALL.
     */
    public static GroupPolicy get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            GroupPolicy result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static GroupPolicy getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            GroupPolicy result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Codes start at 4, so get(0) falls through the switch and returns null, while get(5) returns
     * ANY.
     */
    public static GroupPolicy get(int value)
    {
        switch (value)
        {
            case ALL_VALUE:
                return ALL;
            case ANY_VALUE:
                return ANY;
            case LEAST_LOADED_VALUE:
                return LEAST_LOADED;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private GroupPolicy(int value, String name, String literal)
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
