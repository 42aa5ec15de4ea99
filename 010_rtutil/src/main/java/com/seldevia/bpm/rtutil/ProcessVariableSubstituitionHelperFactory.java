package com.seldevia.bpm.rtutil;

/**
 * Utility class for instantiating a com.seldevia.bpm.ProcessVariableSubstituitionHelper class.
 * <p>
 * The helper class is loaded through reflection, since it may not be
 * available at runtime.
 * <p>
 * Callers should use ProcessVariableSubstituitionHelperFactory.createSubstitutionHelper() to
 * obtain an instance of the ProcessVariableSubstituitionHelper class.
 *
 * @see SubstitutionHelper
 */

public final class ProcessVariableSubstituitionHelperFactory {
  /**
   * Prevent instantiation.
   */
  private ProcessVariableSubstituitionHelperFactory() {}
  /**
   * The helper is cached once found; a failed load leaves it null so each call retries the
   * reflective lookup.
   */
  private static SubstitutionHelper helper = null;
  /**
   * Creates a reference to a com.seldevia.bpm.ProcessVariableSubstituitionHelper instance. Will
   * return null if the class cannot be loaded or instantiated.
   *
   * @return ProcessVariableSubstituitionHelper if available, otherwise null.
   */
  static public SubstitutionHelper createSubstitutionHelper() {
    if (helper == null) {
        try {
          // If this can not find the class, then substitution is not available
          Object processVarSubHelper =
                Class.forName("com.seldevia.bpm.ProcessVariableSubstituitionHelper").newInstance();
      // A class that loads but does not implement SubstitutionHelper is treated as unavailable and
      // null is returned.
      if (processVarSubHelper instanceof SubstitutionHelper) {
        helper = (SubstitutionHelper) processVarSubHelper;
      }
    } catch (Exception ex) {
    }
    }
    return helper;
  }
}
