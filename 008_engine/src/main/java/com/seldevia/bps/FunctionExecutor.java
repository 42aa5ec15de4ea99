package com.seldevia.bps;

import com.seldevia.bps.functions.Function;
import com.seldevia.bps.inbound.rule.CorrelationRule;
import com.seldevia.fc.client.IDfSession;

/**
 * Evaluates a mapping or correlation rule on the values of its input nodes.
 */
public class FunctionExecutor {

	/**
	 * A copy rule yields its first input value (null when there is none); a function rule yields
	 * what its function returns for the inputs, in order.
	 */
	public static Object executeFunction(IDfSession session, Object[] inputValues, Function function, int ruleType) {
		// For a copy rule the function is never called, so it may be null. Any other rule needs a
		// non-null function.
		if (ruleType == CorrelationRule.COPY_RULE) {
			return inputValues.length > 0 ? inputValues[0] : null;
		}
		return function.execute(session, inputValues);
	}
}
