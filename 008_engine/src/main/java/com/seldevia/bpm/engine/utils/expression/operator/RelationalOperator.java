/*
 * The six comparison operators. Each has the symbol used in statement text and an integer code,
 * and either one can be looked up. Token uses the symbol list to classify words, and
 * ExpressionCreator turns symbol tokens into operators.
 */
package com.seldevia.bpm.engine.utils.expression.operator;

import java.util.ArrayList;
import java.util.List;

public enum RelationalOperator {
	EQ("=", 11),
	NE("<>",12),
	LT("<", 14),
	LE("<=", 15),
	GT(">", 13),
	GE(">=",16);
	

	private RelationalOperator(String symbol, int intValue2) {
		this.symbol = symbol;
		this.intValue = intValue2;
	}
	
	public String getSymbol() {
		return this.symbol;
	}
	
	/**
	 * Exact, case-sensitive match on the symbol, so "<=" must arrive as one token. It returns null
	 * when nothing matches.
	 */
	public static RelationalOperator getRelationalOperator(String symbol) {
		for(RelationalOperator operator : RelationalOperator.values()) {
			if(operator.getSymbol().equals(symbol)) {
				return operator;
			}
		}
		
		return null;
	}
	
	/**
	 * Linear search by integer code that returns null when no operator has that code.
	 */
	public static RelationalOperator getRelationalOperator( int intValue) {
		for(RelationalOperator operator : RelationalOperator.values()) {
			if(operator.getIntValue()==intValue) {
				return operator;
			}
		}		
		return null;
	}

	public int getIntValue() {
		return intValue;
	}
	
	private String symbol;
	private int intValue;

	public static List<String> getAllOperators() {
		List<String> operators = new ArrayList<String>();
		
		for(RelationalOperator operator : RelationalOperator.values()) {
			operators.add(operator.getSymbol());
		}
		
		return operators;
	}

}
