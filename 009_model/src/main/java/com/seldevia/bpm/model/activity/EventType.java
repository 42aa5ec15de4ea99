/*
 * Enumerates the events that serve as keys of the e-mail template maps in Activity, ActivityGroup
 * and ActivityTemplate. Unlike the sibling enums, names and literals differ here: names are camel
 * case, while literals are display text for the two timer events and lowercase underscore
 * identifiers for the rest. Lookups by literal, name or value return null when nothing matches.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum EventType implements Enumerator
{

    /**
     * get(String) matches the literal and getByName matches the name: get("Pre Timer Expires") and
     * getByName("PreTimerExpired") both return PRE_TIMER_EXPIRED, but get("PreTimerExpired")
     * returns null.
     */
    PRE_TIMER_EXPIRED(0, "PreTimerExpired", "Pre Timer Expires"), POST_TIMER_EXPIRED(1,
        "PostTimerExpired",
        "Post Timer Expires"),
    ACTIVITY_INSTANCE_STATE_CHANGED(
        2,
        "ActivityInstanceStateChanged",
        "dm_changedactivityinstancestate"),
    WORKITEM_STARTED(3, "WorkitemStarted", "dm_startedworkitem"),
    WORKITEM_DELEGATED(4, "WorkitemDelegated", "dm_delegatedworkitem"),
    ;

    /**
     * get(int) switches on these constants; values 0 to 4 follow declaration order, so getValue()
     * equals ordinal() for each constant.
     */
    public final static int PRE_TIMER_EXPIRED_VALUE = 0;

    public final static int POST_TIMER_EXPIRED_VALUE = 1;

    public final static int ACTIVITY_INSTANCE_STATE_CHANGED_VALUE = 2;

    public final static int WORKITEM_STARTED_VALUE = 3;

    public final static int WORKITEM_DELEGATED_VALUE = 4;

    private static final EventType[] VALUES_ARRAY = new EventType[] {PRE_TIMER_EXPIRED,
            POST_TIMER_EXPIRED,
            ACTIVITY_INSTANCE_STATE_CHANGED,
            WORKITEM_STARTED, WORKITEM_DELEGATED, };

    public static final List<EventType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * toString() returns the literal, so this compares literals; a null argument matches nothing
     * and returns null.
     */
    public static EventType get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            EventType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }


    public static EventType getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            EventType result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(3) returns WORKITEM_STARTED, and get(5) falls through to null.
     */
    public static EventType get(int value)
    {
        switch (value)
        {
            case PRE_TIMER_EXPIRED_VALUE:
                return PRE_TIMER_EXPIRED;
            case POST_TIMER_EXPIRED_VALUE:
                return POST_TIMER_EXPIRED;
            case ACTIVITY_INSTANCE_STATE_CHANGED_VALUE:
                return ACTIVITY_INSTANCE_STATE_CHANGED;
            case WORKITEM_STARTED_VALUE:
                return WORKITEM_STARTED;
            case WORKITEM_DELEGATED_VALUE:
                return WORKITEM_DELEGATED;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private EventType(int value, String name, String literal)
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

    /**
     * Because toString() returns the literal, printing WORKITEM_STARTED gives
     * "dm_startedworkitem", not the constant or its name.
     */
    @Override
    public String toString()
    {
        return literal;
    }
}
