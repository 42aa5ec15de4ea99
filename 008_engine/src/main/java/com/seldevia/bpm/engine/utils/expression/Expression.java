/*
 * Declares an expression contract: evaluate against a source object and report its unary operator.
 */
package com.seldevia.bpm.engine.utils.expression;

public interface Expression {
	boolean evaluate(Object source);
	String getUnaryOperator();
}
