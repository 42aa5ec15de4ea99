/*
 * Returns the first element of an array or list whose extracted value equals an expression's
 * constant. A DataExtractor reads each element at the expression's node path, and both overloads
 * share one comparison.
 */
package com.seldevia.bps.mapper.expression;

import java.util.List;

public class ExpressionEvaluator {

	public static <U> U evaluate(U[] objects, Expression expr,
			DataExtractor<U> extractor) throws Exception {
		
		// The operator is checked before the scan, so a null or unsupported operator throws even
		// for empty input; when no element matches, the result is null.
		if(expr.getOperator() == Operator.EQUALS){
			for(U object: objects){
				if(matchEqualsOperator(object, extractor, expr)){
					return object;
				}
			}
		} else {
			throw new RuntimeException("Opertor not supported: " + 
								expr.getOperator());
		}
		return null;
	}
	
	
	public static <U> U evaluate(List<U> objects, Expression expr,
			DataExtractor<U> extractor) throws Exception {

		
		if(expr.getOperator() == Operator.EQUALS){
			for(U object: objects){
				if(matchEqualsOperator(object, extractor, expr)){
					return object;
				}
			}
		} else {
			throw new RuntimeException("Opertor not supported: " + 
								expr.getOperator());
		}
		return null;
	}
	
	private static <U> boolean matchEqualsOperator(U object, 
			DataExtractor<U> extractor,  Expression expr) throws Exception{
		
		// Compares as case-sensitive strings, so an extracted Integer 5 matches constant "5". A
		// null value makes toString() throw NullPointerException, and any extractor exception ends
		// the scan.
		Object value = extractor.getValue(object, expr.getNode()); 
		return expr.getConstant().equals(value.toString());
	}
}
