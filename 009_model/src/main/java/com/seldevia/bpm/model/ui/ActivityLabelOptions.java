/*
 * Enumerates the three label choices with codes 0 to 2, names and literals, and converts between
 * them as an EMF enumerator. Lookups by literal, by name and by code each return the matching
 * constant or null. A caller reading a stored code must therefore handle null.
 */
package com.seldevia.bpm.model.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Which label an activity shows in the diagram.
 */
public enum ActivityLabelOptions implements Enumerator
{
    SHOW_NAME(0, "ShowName", "ShowName"),
    SHOW_PERFORMER(1, "ShowPerformer", "ShowPerformer"),
    SHOW_NONE(2, "ShowNone", "ShowNone");

    /**
     * These repeat the constructor codes so they can serve as switch labels in get(int); keep both
     * in step when adding a choice.
     */
    public final static int SHOW_NAME_VALUE = 0;
    public final static int SHOW_PERFORMER_VALUE = 1;
    public final static int SHOW_NONE_VALUE = 2;

    private static final ActivityLabelOptions[] VALUES_ARRAY = new ActivityLabelOptions[] {SHOW_NAME, SHOW_PERFORMER, SHOW_NONE, };

    public static final List<ActivityLabelOptions> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static ActivityLabelOptions get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ActivityLabelOptions result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Case-sensitive scan by name. getByName("ShowNone") returns SHOW_NONE, but
     * getByName("SHOW_NONE") returns null because the Java constant name is not the EMF name.
     */
    public static ActivityLabelOptions getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ActivityLabelOptions result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(1) returns SHOW_PERFORMER, and any code above 2 returns null.
     */
    public static ActivityLabelOptions get(int value)
    {
        switch (value)
        {
            case SHOW_NAME_VALUE:
                return SHOW_NAME;
            case SHOW_PERFORMER_VALUE:
                return SHOW_PERFORMER;
            case SHOW_NONE_VALUE:
                return SHOW_NONE;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private ActivityLabelOptions(int value, String name, String literal)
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
     * Returns the literal, which is what get(String) compares.
     */
    @Override
    public String toString()
    {
        return literal;
    }
}
