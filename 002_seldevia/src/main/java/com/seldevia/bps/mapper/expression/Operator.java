/*
 * Lists the comparison operators an Expression may carry; EQUALS is the only one, and the only one
 * ExpressionEvaluator accepts.
 */
package com.seldevia.bps.mapper.expression;

public enum Operator {

	EQUALS;
}
