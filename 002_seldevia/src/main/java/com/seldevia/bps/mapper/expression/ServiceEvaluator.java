/*
 * Declares a generic contract for reading a named property's value from a node, where
 * implementations may throw any exception.
 */
package com.seldevia.bps.mapper.expression;

public interface ServiceEvaluator<U> {
  public Object getValue(U node, String propName) throws Exception;
  
}
