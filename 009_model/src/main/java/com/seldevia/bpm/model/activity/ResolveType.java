/*
 * Maps the three ways a performer alias can be resolved among int codes 0 to 2, names and
 * literals, as an EMF enumerator. get(String), getByName and get(int) each return the matching
 * constant or null. An unknown stored value therefore reaches the caller as null.
 */
package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a performer alias is resolved.
 */
public enum ResolveType implements Enumerator
{
    NORMAL(0, "Normal", "Normal"),
    PACKAGE_ALIAS(1, "PackageAlias", "PackageAlias"),
    USER_OR_GROUP_ALIAS(2, "UserOrGroupAlias", "UserOrGroupAlias");

    /**
     * These must equal the codes passed to the constructors above, because the switch in get(int)
     * uses these while getValue() uses the constructor argument.
     */
    public final static int NORMAL_VALUE = 0;
    public final static int PACKAGE_ALIAS_VALUE = 1;
    public final static int USER_OR_GROUP_ALIAS_VALUE = 2;

    private static final ResolveType[] VALUES_ARRAY = new ResolveType[] {NORMAL, PACKAGE_ALIAS, USER_OR_GROUP_ALIAS, };

    public static final List<ResolveType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Walks VALUES_ARRAY in order and stops at the first literal match. "PackageAlias" returns
     * PACKAGE_ALIAS, while "packagealias" returns null.
     */
    public static ResolveType get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ResolveType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static ResolveType getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ResolveType result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(2) returns USER_OR_GROUP_ALIAS, while get(-1) and get(3) return null.
     */
    public static ResolveType get(int value)
    {
        switch (value)
        {
            case NORMAL_VALUE:
                return NORMAL;
            case PACKAGE_ALIAS_VALUE:
                return PACKAGE_ALIAS;
            case USER_OR_GROUP_ALIAS_VALUE:
                return USER_OR_GROUP_ALIAS;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    /**
     * Enum constructors are implicitly private. Each constant fixes its three values here, and the
     * final fields keep them from changing afterwards.
     */
    private ResolveType(int value, String name, String literal)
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
