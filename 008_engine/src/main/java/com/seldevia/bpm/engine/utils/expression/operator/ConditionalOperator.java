/*
 * The two connectives a statement may use between comparisons. Token compares words against
 * getAllOperators to classify them, and ExpressionCreator compares a token against OR.toString()
 * to start a new AND group.
 */
package com.seldevia.bpm.engine.utils.expression.operator;

import java.util.ArrayList;
import java.util.List;

public enum ConditionalOperator {
	AND("AND",2),
	OR("OR",2);

	private ConditionalOperator(String operStr, int supportOperands) {
		this.operStr = operStr;
		this.supportOperands = supportOperands;
	}
	
	/**
	 * Upper-cases the input before matching, so "or" finds OR. A null argument throws
	 * NullPointerException, and an unmatched string gives null.
	 */
	public static ConditionalOperator getOperator(String conditionalOperStr) {
		for(ConditionalOperator operator : ConditionalOperator.values()) {
			if(operator.toString().equals(conditionalOperStr.toUpperCase())) {
				return operator;
			}
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		return this.operStr;
	}
	
	public static List<String> getAllOperators() {
		List<String> operators = new ArrayList<String>();
		
		for(ConditionalOperator operator : ConditionalOperator.values()) {
			operators.add(operator.toString());
		}
		
		return operators;
	}
	
	private String operStr;
	private int supportOperands;
}
