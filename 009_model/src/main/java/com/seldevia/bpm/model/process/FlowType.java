package com.seldevia.bpm.model.process;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration 'Flow Type', and utility methods for working with them.
 */
public enum FlowType implements Enumerator {
  /**
   * The 'Normal' literal object.
   */
  NORMAL(0, "Normal", "Normal"),

  /**
   * The 'Rejected' literal object.
   */
  REJECTED(1, "Rejected", "Rejected"),

  /**
   * The 'Fault' literal object.
   */
  FAULT(2, "Fault", "Fault");

  /**
   * The 'Normal' literal value.
   */
  public static final int NORMAL_VALUE = 0;

  /**
   * The 'Rejected' literal value.
   */
  public static final int REJECTED_VALUE = 1;

  /**
   * The 'Fault' literal value.
   */
  public static final int FAULT_VALUE = 2;

  /**
   * An array of all the 'Flow Type' enumerators.
   */
  private static final FlowType[] VALUES_ARRAY =
    new FlowType[]{
      NORMAL,
      REJECTED,
      FAULT
    };

  /**
   * A public read-only list of all the 'Flow Type' enumerators.
   */
  public static final List<FlowType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Flow Type</b></em>' literal with the specified literal value.
   *
   */
  public static FlowType get(String literal) {
    // Case-sensitive match on the literal, so "normal" finds nothing; unknown or null input
    // returns null.
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      FlowType result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Flow Type</b></em>' literal with the specified name.
   *
   */
  public static FlowType getByName(String name) {
    // Names and literals are the same strings for every constant, so this matches what get(String)
    // matches.
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      FlowType result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Flow Type</b></em>' literal with the specified integer value.
   *
   */
  public static FlowType get(int value) {
    // Maps 0, 1 and 2 to the constants; any other integer returns null instead of throwing.
    switch (value) {
      case NORMAL_VALUE:
        return NORMAL;
      case REJECTED_VALUE:
        return REJECTED;
      case FAULT_VALUE:
        return FAULT;
    }
    return null;
  }

  /**
   * Only this class can construct instances.
   *
   */
  private FlowType(int value, String name, String literal) {
    // Fields are final and set only here, so the ordinal position and the int value are
    // independent.
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its int value.
   *
   */
  public int getValue() {
    return value;
  }

  /**
   * Returns the name of the enumerator.
   *
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   *
   */
  public String getLiteral() {
    return literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   *
   */
  @Override
  public String toString() {
    // Returns the mixed-case literal, for example "Rejected", not the constant name REJECTED.
    return literal;
  }
  
  /**
   * The int value must stay in step with its *_VALUE constant used by get(int).
   */
  private final int value;
  private final String name;
  private final String literal;

} //FlowType
