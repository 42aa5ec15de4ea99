/*
 * Enumerates where a task goes when delegation fails, as an EMF Enumerator whose constants each
 * carry an integer value and an identical name and literal; the three lookups return null when
 * nothing matches.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum DelegationFailureOptions implements Enumerator
{
    /**
     * Values 0 and 1 match declaration order, so getValue() equals ordinal() for both constants.
     */
    ASSIGN_TO_ORIGINAL_PERFORMER(0, "AssignToOriginalPerformer", "AssignToOriginalPerformer"), ASSIGN_TO_WORKFLOW_SUPERVISOR(
        1,
        "AssignToWorkflowSupervisor",
        "AssignToWorkflowSupervisor"),
    ;

    /**
     * get(int) switches on these constants, so each must equal its constructor argument.
     */
    public final static int ASSIGN_TO_ORIGINAL_PERFORMER_VALUE = 0;
    public final static int ASSIGN_TO_WORKFLOW_SUPERVISOR_VALUE = 1;

    private static final DelegationFailureOptions[] VALUES_ARRAY = new DelegationFailureOptions[] {
            ASSIGN_TO_ORIGINAL_PERFORMER,
            ASSIGN_TO_WORKFLOW_SUPERVISOR, };

    public static final List<DelegationFailureOptions> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * The loop stops at the first literal match; since literals equal names, get and getByName
     * return the same constant for the same string, e.g. "AssignToWorkflowSupervisor" gives
     * ASSIGN_TO_WORKFLOW_SUPERVISOR.
     */
    public static DelegationFailureOptions get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            DelegationFailureOptions result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }


    public static DelegationFailureOptions getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            DelegationFailureOptions result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(0) returns ASSIGN_TO_ORIGINAL_PERFORMER; a negative or larger value returns
     * null.
     */
    public static DelegationFailureOptions get(int value)
    {
        switch (value)
        {
            case ASSIGN_TO_ORIGINAL_PERFORMER_VALUE:
                return ASSIGN_TO_ORIGINAL_PERFORMER;
            case ASSIGN_TO_WORKFLOW_SUPERVISOR_VALUE:
                return ASSIGN_TO_WORKFLOW_SUPERVISOR;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private DelegationFailureOptions(int value, String name, String literal)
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
