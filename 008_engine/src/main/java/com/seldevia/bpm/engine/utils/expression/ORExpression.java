/*
 * Boolean OR over a list of AND groups, the top level of a parsed statement. Evaluation stops at
 * the first group that is true.
 */
package com.seldevia.bpm.engine.utils.expression;

import java.util.ArrayList;
import java.util.List;

public class ORExpression implements Expression {

	private List<ANDExpression> expressions;

	public ORExpression() {
		expressions = new ArrayList<ANDExpression>();
	}
	
	public void add(ANDExpression expression) {
		expressions.add(expression);
	}
	
	@Override
	public boolean evaluate(Object dataObject) {
		boolean result = evalueOrConditions(dataObject);
		
		return result;
	}

	/**
	 * Returns false when no group has been added, and returns true as soon as one group evaluates
	 * to true.
	 */
	private <U> boolean evalueOrConditions(Object obj) {
		for(Expression expression : expressions) {		
			if (expression.evaluate(obj)) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public String getUnaryOperator() {
		return this.unaryOperator;
	}
	
	private String unaryOperator;

}
