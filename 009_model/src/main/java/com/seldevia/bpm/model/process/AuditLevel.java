package com.seldevia.bpm.model.process;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration 'Audit
 * Level', and utility methods for working with them.
 */
public enum AuditLevel implements Enumerator {
  /**
   * The 'NONE' literal object.
   */
  NONE(0, "NONE", "NONE"),

  /**
   * The 'BAM' literal object.
   */
  BAM(1, "BAM", "BAM"),

  /**
   * The 'FULL' literal object.
   */
  FULL(2, "FULL", "FULL");

  /**
   * The 'NONE' literal value.
   */
  public static final int NONE_VALUE = 0;

  /**
   * The 'BAM' literal value.
   */
  public static final int BAM_VALUE = 1;

  /**
   * The 'FULL' literal value.
   */
  public static final int FULL_VALUE = 2;

  /**
   * An array of all the 'Audit Level' enumerators.
   */
  private static final AuditLevel[] VALUES_ARRAY =
    new AuditLevel[]
    {
      NONE,
      BAM,
      FULL
    };

  /**
   * A public read-only list of all the 'Audit Level' enumerators.
   */
  public static final List<AuditLevel> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Audit Level</b></em>' literal with the specified literal value.
   *
   */
  public static AuditLevel get(String literal) {
    // Linear scan matching the literal, case-sensitive; a null or unknown literal returns null
    // rather than throwing.
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      AuditLevel result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Audit Level</b></em>' literal with the specified name.
   *
   */
  public static AuditLevel getByName(String name) {
    // Matches on the name, which for every constant here equals the literal, so this and
    // get(String) give the same result.
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      AuditLevel result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Audit Level</b></em>' literal with the specified integer value.
   *
   */
  public static AuditLevel get(int value) {
    // Cases use the *_VALUE constants, which must stay equal to the values passed to the
    // constructors; any other integer returns null.
    switch (value) {
      case NONE_VALUE:
        return NONE;
      case BAM_VALUE:
        return BAM;
      case FULL_VALUE:
        return FULL;
    }
    return null;
  }

  /**
   * Only this class can construct instances.
   *
   */
  private AuditLevel(int value, String name, String literal) {
    // The three fields are final and set only here, so each constant's value, name and literal
    // never change.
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
    // Returns the literal rather than the constant name, so get(String) relies on this; overriding
    // it differently would break lookup.
    return literal;
  }
  
  /**
   * The int value is what get(int) switches on, so changing it means changing the matching
   * constant too.
   */
  private final int value;
  private final String name;
  private final String literal;

} //AuditLevel
