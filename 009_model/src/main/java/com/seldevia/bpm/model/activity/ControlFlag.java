/*
 * Enumerates two task-assignment control options as an EMF Enumerator, each with an integer value
 * and an identical name and literal; the lookups by literal, name or value return null when
 * nothing matches.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ControlFlag implements Enumerator
{
    /**
     * The first constant's name and literal spell "Assignedto" with a lowercase t, unlike the
     * second constant's "AssignedTo"; lookups must use that exact spelling.
     */
    TASK_ASSIGNEDTO_SUPERVISOR(0, "TaskAssignedtoSupervisor", "TaskAssignedtoSupervisor"), TASK_ASSIGNED_TO_ORIGINAL_PERFORMER(
        1,
        "TaskAssignedToOriginalPerformer",
        "TaskAssignedToOriginalPerformer"),
    ;

    /**
     * get(int) switches on these constants, so each must equal its constructor argument; values 0
     * and 1 also match ordinal().
     */
    public final static int TASK_ASSIGNEDTO_SUPERVISOR_VALUE = 0;
    public final static int TASK_ASSIGNED_TO_ORIGINAL_PERFORMER_VALUE = 1;

    private static final ControlFlag[] VALUES_ARRAY = new ControlFlag[] {TASK_ASSIGNEDTO_SUPERVISOR,
            TASK_ASSIGNED_TO_ORIGINAL_PERFORMER, };

    public static final List<ControlFlag> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Example: get("TaskAssignedtoSupervisor") returns TASK_ASSIGNEDTO_SUPERVISOR, while
     * get("TaskAssignedToSupervisor") returns null because equals is case-sensitive.
     */
    public static ControlFlag get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ControlFlag result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }


    public static ControlFlag getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ControlFlag result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Only 0 and 1 map to constants; get(2) or any negative value returns null.
     */
    public static ControlFlag get(int value)
    {
        switch (value)
        {
            case TASK_ASSIGNEDTO_SUPERVISOR_VALUE:
                return TASK_ASSIGNEDTO_SUPERVISOR;
            case TASK_ASSIGNED_TO_ORIGINAL_PERFORMER_VALUE:
                return TASK_ASSIGNED_TO_ORIGINAL_PERFORMER;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private ControlFlag(int value, String name, String literal)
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
