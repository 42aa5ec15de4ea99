/*
 * Reads the value at a path string inside an object of type U; ExpressionEvaluator passes the
 * expression's node as the path.
 */
package com.seldevia.bps.mapper.expression;

public interface DataExtractor<U>  {
	
	public Object getValue(U object, String path) throws Exception;
	
}
