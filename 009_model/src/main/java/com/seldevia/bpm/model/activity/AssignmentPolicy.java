/*
 * Enumerates how work is assigned, as an EMF Enumerator with an integer value, a name and a
 * literal per constant; name and literal are equal for each, and lookups by literal, name or value
 * return null when nothing matches.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum AssignmentPolicy implements Enumerator
{
    /**
     * NOT_APPLICABLE uses -1, so valid values run from -1 to 1 and ordinal() is one more than
     * getValue() for every constant.
     */
    NOT_APPLICABLE(-1, "NotApplicable", "NotApplicable"), PARALLEL(0, "Parallel", "Parallel"), SEQUENTIAL(
        1,
        "Sequential",
        "Sequential"),
    ;

    /**
     * get(int) switches on these constants, so each must equal its constructor argument.
     */
    public final static int NOT_APPLICABLE_VALUE = -1;
    public final static int PARALLEL_VALUE = 0;
    public final static int SEQUENTIAL_VALUE = 1;

    private static final AssignmentPolicy[] VALUES_ARRAY = new AssignmentPolicy[] {NOT_APPLICABLE,
            PARALLEL,
            SEQUENTIAL, };

    public static final List<AssignmentPolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matching is exact and case-sensitive: get("Parallel") returns PARALLEL, while
     * get("PARALLEL") returns null.
     */
    public static AssignmentPolicy get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            AssignmentPolicy result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }


    public static AssignmentPolicy getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            AssignmentPolicy result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(-1) returns NOT_APPLICABLE; get(2) falls through the switch and returns null.
     */
    public static AssignmentPolicy get(int value)
    {
        switch (value)
        {
            case NOT_APPLICABLE_VALUE:
                return NOT_APPLICABLE;
            case PARALLEL_VALUE:
                return PARALLEL;
            case SEQUENTIAL_VALUE:
                return SEQUENTIAL;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private AssignmentPolicy(int value, String name, String literal)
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
