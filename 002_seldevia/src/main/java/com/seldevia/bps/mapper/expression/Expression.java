/*
 * Parses a condition of the form node = 'constant' into a node path, a quoted constant and an
 * operator, which ExpressionEvaluator tests.
 */
package com.seldevia.bps.mapper.expression;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Expression {

	private String node;
	private String constant;
	private Operator operator;

	public String getConstant() {
		return constant;
	}

	public String getNode() {
		return node;
	}

	public Operator getOperator() {
		return operator;
	}

	private static final String alphaNumeric = "[A-Z]|[a-z]|[0-9]|\\+|\\-";
	private static final String xpathSpecialChars = "\\[|\\]|\\{|\\}|/|\\:|\\,";
	private static final String urnChars = "\\(|\\)|\\+|\\-|\\.|\\=|\\@|\\;|\\$|\\_|\\!|\\*|\\'";
	private static final String allowedChars = "(?:" + alphaNumeric + "|"
			+ xpathSpecialChars + "|" + urnChars + ")";

	
	/**
	 * The node allows no spaces, and the groups backtrack: "status = 'done'" gives node "status"
	 * and constant "done". If nothing matches, all three fields stay null, and the evaluator
	 * rejects the null operator.
	 */
	private static final Pattern workitem = Pattern.compile("(" + allowedChars
			+ "*)(?:\\s)*(=)(?:\\s)*'(.*)'(?:\\s)*");

	public Expression(String expr) {
		Matcher m = workitem.matcher(expr);
		if (m.find()) {
			this.node = m.group(1);
			this.constant = m.group(3);

			if ("=".equals(m.group(2))) {
				this.operator = Operator.EQUALS;
			}
		}
	}

	
	
	

}
