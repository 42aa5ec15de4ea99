package com.seldevia.bpm.model.process;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration 'Index Type', and utility methods for working with them.
 */
public enum IndexType implements Enumerator {
  /**
   * The 'Non Repeating' literal object.
   */
  NON_REPEATING(-1, "NonRepeating", "NonRepeating"),

  /**
   * The 'First' literal object.
   */
  FIRST(-4, "First", "First"),

  /**
   * The 'Any' literal object.
   */
  ANY(-2, "Any", "Any"),

  /**
   * The 'All' literal object.
   */
  ALL(-3, "All", "All"),

  /**
   * The 'Last' literal object.
   */
  LAST(-5, "Last", "Last"),

  /**
   * The 'Absolute Index' literal object.
   */
  ABSOLUTE_INDEX(1, "AbsoluteIndex", "AbsoluteIndex");

  /**
   * The 'Non Repeating' literal value.
   */
  public static final int NON_REPEATING_VALUE = -1;

  /**
   * The 'First' literal value.
   */
  public static final int FIRST_VALUE = -4;

  /**
   * The 'Any' literal value.
   */
  public static final int ANY_VALUE = -2;

  /**
   * The 'All' literal value.
   */
  public static final int ALL_VALUE = -3;

  /**
   * The 'Last' literal value.
   */
  public static final int LAST_VALUE = -5;

  /**
   * The 'Absolute Index' literal value.
   */
  public static final int ABSOLUTE_INDEX_VALUE = 1;

  /**
   * An array of all the 'Index Type' enumerators.
   */
  private static final IndexType[] VALUES_ARRAY =
    new IndexType[]{
      NON_REPEATING,
      FIRST,
      ANY,
      ALL,
      LAST,
      ABSOLUTE_INDEX,
    };

  /**
   * A public read-only list of all the 'Index Type' enumerators.
   */
  public static final List<IndexType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Index Type</b></em>' literal with the specified literal value.
   */
  public static IndexType get(String literal) {
    // Scans in declaration order, which does not follow the int values; a literal match is exact
    // and case-sensitive.
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      IndexType result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Index Type</b></em>' literal with the specified name.
   */
  public static IndexType getByName(String name) {
    // Every name equals its literal, for example "AbsoluteIndex", so this finds the same constant
    // as get(String).
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      IndexType result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Index Type</b></em>' literal with the specified integer value.
   */
  public static IndexType get(int value) {
    // Only the negative markers -1 to -5 and the value 1 are mapped. Any other integer, including
    // 0 and 2, returns null, so other positive indexes have no constant.
    switch (value) {
      case NON_REPEATING_VALUE:
        return NON_REPEATING;
      case FIRST_VALUE:
        return FIRST;
      case ANY_VALUE:
        return ANY;
      case ALL_VALUE:
        return ALL;
      case LAST_VALUE:
        return LAST;
      // 1 is the only positive value. It is the one type that is not a negative marker.
      case ABSOLUTE_INDEX_VALUE:
        return ABSOLUTE_INDEX;
    }
    return null;
  }

  /**
   * Only this class can construct instances.
   */
  private IndexType(int value, String name, String literal) {
    // The int values are not in declaration order, so the ordinal must never stand in for
    // getValue().
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its int value.
   */
  public int getValue() {
    return value;
  }

  /**
   * Returns the name of the enumerator.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   */
  public String getLiteral() {
    return literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   */
  public String toString() {
    // Gives the literal, for example "NonRepeating", which the string lookups compare against.
    return literal;
  }
  
  /**
   * Each value must match its *_VALUE constant, or get(int) returns the wrong constant.
   */
  private final int value;
  private final String name;
  private final String literal;

} //IndexType
