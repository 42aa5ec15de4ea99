/*
 * An EMF enumerator with three fixed members, each carrying an int value, a name and a literal.
 * Lookups go by literal, by name or by value, and each returns null when nothing matches.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * What happens when the method of an automatic activity fails.
 */
public enum FailureAction implements Enumerator
{
    STOP(0, "Stop", "Stop"),
    CONTINUE(1, "Continue", "Continue"),
    TERMINATE(2, "Terminate", "Terminate");

    public final static int STOP_VALUE = 0;
    public final static int CONTINUE_VALUE = 1;
    public final static int TERMINATE_VALUE = 2;

    /**
     * Ordered so that each member sits at the index equal to its value: STOP at 0, CONTINUE at 1
     * and TERMINATE at 2.
     */
    private static final FailureAction[] VALUES_ARRAY = new FailureAction[] {STOP, CONTINUE, TERMINATE, };

    public static final List<FailureAction> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static FailureAction get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            FailureAction result = VALUES_ARRAY[i];
            // toString returns the literal, so this matches literals. A null argument matches
            // nothing and ends in null.
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static FailureAction getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            FailureAction result = VALUES_ARRAY[i];
            // Names equal literals for all three members, so for the same text this gives the same
            // result as get(String).
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    public static FailureAction get(int value)
    {
        // Matches on the *_VALUE constants, which agree with the constructor arguments. Any other
        // int, such as 3 or -1, yields null.
        switch (value)
        {
            case STOP_VALUE:
                return STOP;
            case CONTINUE_VALUE:
                return CONTINUE;
            case TERMINATE_VALUE:
                return TERMINATE;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private FailureAction(int value, String name, String literal)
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
