/*
 * Unchecked exception that wraps failures thrown while evaluating an expression.
 */
package com.seldevia.bpm.engine.utils.expression;

public class ExpressionEvaluationException extends RuntimeException {

	public ExpressionEvaluationException(Throwable t) {
		super(t);
	}
}
