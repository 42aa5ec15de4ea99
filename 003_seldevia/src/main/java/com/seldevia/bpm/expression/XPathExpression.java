/*
 * Holds an XPath condition and an optional conditional operator, and prints them as
 * XPATH{condition}, with the operator and a space in front when one is set. Both interface
 * toString forms ignore the process, session, data and storage-name flag and give the same text.
 */
package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.expression.wrapper.XPathCondition;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * A condition on a value inside an XML package, written in a statement as
 * <code>XPATH{"type" "alias" "xpath" op "value"}</code>, optionally preceded by its conditional
 * operator.
 */
public class XPathExpression implements Expression {

	private final ConditionalOperator conditionalOperator;

	/**
	 * Wrapper whose own toString is the text placed inside the braces.
	 */
	private final XPathCondition condition;

	public XPathExpression(ConditionalOperator conditionalOperator, IDfXPathCondition xpathCondition) throws DfException {
		// Wraps the interface condition; building the wrapper can fail with DfException.
		this(conditionalOperator, new XPathCondition(xpathCondition));
	}

	public XPathExpression(ConditionalOperator conditionalOperator, XPathCondition condition) {
		this.conditionalOperator = conditionalOperator;
		this.condition = condition;
	}

	public ConditionalOperator getConditionalOperator() {
		return conditionalOperator;
	}

	public XPathCondition getCondition() {
		return condition;
	}

	@Override
	public String toString(IDfProcessEx process, boolean useStorageName) throws DfException {
		return toString();
	}

	@Override
	public String toString(IDfSession session, ProcessData processData, boolean useStorageName) throws DfException {
		return toString();
	}

	@Override
	public String toString() {
		StringBuilder expressionStr = new StringBuilder();
		if (conditionalOperator != null) {
			// A null operator adds nothing, so the text then starts with XPATH{.
			expressionStr.append(conditionalOperator).append(" ");
		}
		return expressionStr.append("XPATH{").append(condition).append("}").toString();
	}
}
