package com.seldevia.bpm.engine.utils.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that provides <i>AND</i> conditional evaluation function for expression objects supplied to {@link #addExpression(Expression)} method.
 * 
 */
public class ANDExpression implements Expression {
	
	/**
	 * List of sub-expressions.
	 */
	private List<Expression> expressions;

	/**
	 * Default Constructor
	 */
	public ANDExpression() {
		expressions = new ArrayList<Expression>();
	}

	/**
	 * Constructor to initialize ANDExpression with a list of sub-expressions.
	 * @param expressions
	 */
	public ANDExpression(List<Expression> expressions) {
		// The list is used as given, so addExpression adds to the caller's list and a null list
		// fails on the first add or evaluate.
		this.expressions = expressions;
	}
	
	/**
	 * Method to add an {@link Expression} into {@link ANDExpression}
	 * @param expression 
	 */
	public void addExpression(Expression expression) {
		expressions.add(expression);
	}
	
	/**
	 * Method that evaluates the conditional expression by applying
	 * <tt>AND</tt> function for all the evaluated values of sub-expressions.
	 * 
	 * @return boolean value of evaluation of
	 * aggregated <i>AND</i> expression.
	 */	
	@Override
	public boolean evaluate (Object dataObject) {
		boolean result = evalueAndConditions(dataObject);
		
		return result;
	}

	/**
	 * Evaluates the conditions of the expressions
	 * in {@link #expressions} of this object and returns
	 * AND(.) value of the result.
	 * @return <tt>true</tt> if <strong>all</strong> conditions are evaluated to <tt>true</tt>, 
	 * 	else <tt>false</tt>.
	 */
	private boolean evalueAndConditions(Object dataObject) {
		// Stops at the first false sub-expression, so later ones are not evaluated; an empty list
		// yields true.
		for (Expression expression : expressions) {
			if (expression.evaluate(dataObject) == false) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * unaryOperator is never assigned in this class, so this always returns null.
	 */
	@Override
	public String getUnaryOperator() {
		return this.unaryOperator;
	}
	
	private String unaryOperator;
}
