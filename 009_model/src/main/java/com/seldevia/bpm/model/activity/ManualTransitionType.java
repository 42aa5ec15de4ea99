package com.seldevia.bpm.model.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * 
 * Defines manual transition types
 *
 */
@SuppressWarnings("unused")
public enum ManualTransitionType implements Enumerator
{
    /**
     * @see #ALL_VALUE
     */
    ALL(0, "All", "All"),

    /**
     * @see #ONLY_REJECT_VALUE
     */
    ONLY_REJECT(1, "OnlyReject", "OnlyReject"),

    /**
     * @see #ONLY_FORWARD_VALUE
     */
    ONLY_FORWARD(2, "OnlyForward", "OnlyForward"),

    /**
     * @see #ANY_REJECT_VALUE
     */
    ANY_REJECT(3, "AnyReject", "AnyReject"),

    /**
     * @see #ANY_FORWARD_VALUE
     */
    ANY_FORWARD(4, "AnyForward", "AnyForward");

    /**
     * The '<em><b>All</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #ALL
     */
    public static final int ALL_VALUE = 0;

    /**
     * The '<em><b>Only Reject</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #ONLY_REJECT
     */
    public static final int ONLY_REJECT_VALUE = 1;

    /**
     * The '<em><b>Only Forward</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #ONLY_FORWARD
     */
    public static final int ONLY_FORWARD_VALUE = 2;

    /**
     * The '<em><b>Any Reject</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #ANY_REJECT
     */
    public static final int ANY_REJECT_VALUE = 3;

    /**
     * The '<em><b>Any Forward</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #ANY_FORWARD
     */
    public static final int ANY_FORWARD_VALUE = 4;

    /**
     * An array of all the '<em><b>Manual Transition Type</b></em>' enumerators. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    private static final ManualTransitionType[] VALUES_ARRAY = new ManualTransitionType[] { ALL, ONLY_REJECT,
        ONLY_FORWARD, ANY_REJECT, ANY_FORWARD, };

    /**
     * A public read-only list of all the '<em><b>Manual Transition Type</b></em>' enumerators. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    public static final List<ManualTransitionType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>Manual Transition Type</b></em>' literal with the specified literal value. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param literal
     *            the literal.
     * @return the matching enumerator or <code>null</code>.
     */
    public static ManualTransitionType get(String literal)
    {
        // Literals here are mixed case, such as "OnlyReject", and matching is exact. "ONLY_REJECT"
        // therefore returns null.
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ManualTransitionType result = VALUES_ARRAY[i];
            // A null literal never matches, because equals is called on the enumerator's string.
            if (result.toString().equals(literal))
                return result;
        }
        return null;
    }

    /**
     * Returns the '<em><b>Manual Transition Type</b></em>' literal with the specified name. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param name
     *            the name.
     * @return the matching enumerator or <code>null</code>.
     */
    public static ManualTransitionType getByName(String name)
    {
        // For this type the name and literal are the same strings, so getByName and get(String)
        // accept the same input.
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ManualTransitionType result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
                return result;
        }
        return null;
    }

    /**
     * Returns the '<em><b>Manual Transition Type</b></em>' literal with the specified integer value. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the value.
     * @return the matching enumerator or <code>null</code>.
     */
    public static ManualTransitionType get(int value)
    {
        // The values 0 to 4 follow declaration order, and each *_VALUE constant must stay equal to
        // the value given in its constructor.
        switch (value) {
            case ALL_VALUE:
                return ALL;
            case ONLY_REJECT_VALUE:
                return ONLY_REJECT;
            case ONLY_FORWARD_VALUE:
                return ONLY_FORWARD;
            case ANY_REJECT_VALUE:
                return ANY_REJECT;
            case ANY_FORWARD_VALUE:
                return ANY_FORWARD;
        }
        // Values outside 0 to 4 fall through the switch and give null.
        return null;
    }

    /**
     * The value
     */
    private final int value;

    /**
     * The name
     */
    private final String name;

    /**
     * The literal
     */
    private final String literal;

    /**
     * Constructor
     * 
     * @param value
     *            a value for enum
     * @param name
     *            a name for enum
     * @param literal
     *            a literal for enum
     */
    ManualTransitionType(int value, String name, String literal)
    {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Implements <code>getValue</code> methods. {@inheritDoc}
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Implements <code>getName</code> methods. {@inheritDoc}
     */
    public String getName()
    {
        return name;
    }

    /**
     * Implements <code>getLiteral</code> methods. {@inheritDoc}
     */
    public String getLiteral()
    {
        return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Returns the literal, which is what get(String) compares against.
        return literal;
    }

} // ManualTransitionType
