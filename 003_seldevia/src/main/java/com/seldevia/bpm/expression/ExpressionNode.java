package com.seldevia.bpm.expression;

/**
 * Marker interface with no members; it adds no behavior to implementers.
 */
public interface ExpressionNode {

}
