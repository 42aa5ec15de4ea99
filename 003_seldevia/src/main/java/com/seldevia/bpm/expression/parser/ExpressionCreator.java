package com.seldevia.bpm.expression.parser;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.bpm.expression.ConditionalOperatorExpression;
import com.seldevia.bpm.expression.Expression;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.ParseException;
import com.seldevia.bpm.expression.RoundBracketExpressionContainer;
import com.seldevia.bpm.expression.SimpleExpression;
import com.seldevia.bpm.expression.UnParsableExpression;
import com.seldevia.bpm.expression.XPathExpression;
import com.seldevia.bpm.expression.wrapper.XPathCondition;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Turns the tokens of Token.tokenize into an ExpressionContainer: relational expressions become
 * SimpleExpression (or XPathExpression for an XPATH{..} group), round brackets become
 * RoundBracketExpressionContainer, AND and OR become ConditionalOperatorExpression between them.
 * Names are resolved against the process (and activity), or against the process data, or not at
 * all, by constructor. A comparison whose side is neither a variable, a value nor an arithmetic
 * expression is kept as an UnParsableExpression; anything else out of shape throws
 * ParseException.
 */
public class ExpressionCreator {

	private final IDfProcessEx process;
	private final IDfActivityEx activity;
	private final IDfSession session;
	private final ProcessData processData;

	public ExpressionCreator(IDfProcessEx process, IDfActivityEx activity) {
		this.process = process;
		this.activity = activity;
		this.session = null;
		this.processData = null;
	}

	public ExpressionCreator(IDfSession session, ProcessData processData) {
		this.process = null;
		this.activity = null;
		this.session = session;
		this.processData = processData;
	}

	public ExpressionCreator() {
		this((IDfSession) null, null);
	}

	public ExpressionContainer parseTokens(Queue<Token> tokens, boolean isStatementUsingStorage) throws DfException {
		return fill(new ExpressionContainer(), tokens, isStatementUsingStorage);
	}

	private ExpressionContainer fill(ExpressionContainer container, Queue<Token> tokens, boolean useStorage) throws DfException {
		Token prev = null;
		for (Token token : tokens) {
			if (token.getTokenType() == TokenType.ConditionalOperator) {
				// A rule read back in predicate style starts with OR (TransitionUtils.getExpression): skipped
				if (prev == null && "OR".equalsIgnoreCase(token.getValue()))
					continue;
				if (prev == null || prev.getTokenType() == TokenType.ConditionalOperator)
					throw new ParseException("No condition before " + token.getValue());
				container.addExpression(ConditionalOperatorExpression.getOperator(token.getValue()));
			} else if (token.getTokenType() == TokenType.RelationalExpression) {
				container.addExpression(createExpression(token.getSubTokens(), useStorage));
			} else {
				throw new ParseException("Unexpected token: " + token);
			}
			prev = token;
		}
		if (prev == null || prev.getTokenType() == TokenType.ConditionalOperator)
			throw new ParseException("No condition " + (prev == null ? "found" : "after " + prev.getValue()));
		return container;
	}

	private Expression createExpression(Queue<Token> subTokens, boolean useStorage) throws DfException {
		List<Token> parts = new ArrayList<Token>(subTokens);
		if (parts.size() == 1 && parts.get(0).getTokenType() == TokenType.NewTokenLevel)
			return fill(new RoundBracketExpressionContainer(), parts.get(0).getSubTokens(), useStorage);
		if (parts.size() == 1 && parts.get(0).getTokenType() == TokenType.XPATH)
			return createXPathExpression(parts.get(0).getSubTokens());
		if (parts.size() != 3 || parts.get(1).getTokenType() != TokenType.RelationalOperator
				|| RelationalOperator.getRelationalOperator(parts.get(1).getValue()) == null)
			throw new ParseException("Not a comparison: " + new UnParsableExpression(parts));
		if (!isOperand(parts.get(0)) || !isOperand(parts.get(2)))
			return new UnParsableExpression(parts);

		SimpleExpression.Builder builder = new SimpleExpression.Builder()
				.setRelationalOperator(RelationalOperator.getRelationalOperator(parts.get(1).getValue()));
		if (process != null) {
			return builder.setLhs(process, activity, parts.get(0), useStorage)
					.setRhs(process, activity, parts.get(2), useStorage).build(process, activity);
		}
		return builder.setLhs(session, processData, parts.get(0), useStorage)
				.setRhs(session, processData, parts.get(2), useStorage).build(session, processData);
	}

	private static boolean isOperand(Token token) {
		return token.getTokenType() == TokenType.Variable || token.getTokenType() == TokenType.Value
				|| token.getTokenType() == TokenType.ArithmeticExpression;
	}

	/**
	 * The group holds the schema type, the alias, the XPath and the value as quoted strings, with
	 * the relational operator before the value.
	 */
	private XPathExpression createXPathExpression(Queue<Token> xpathTokens) {
		List<Token> parts = new ArrayList<Token>(xpathTokens);
		if (parts.size() != 5 || parts.get(3).getTokenType() != TokenType.RelationalOperator
				|| RelationalOperator.getRelationalOperator(parts.get(3).getValue()) == null)
			throw new ParseException("Malformed XPath condition: " + new UnParsableExpression(parts));
		int operator = RelationalOperator.getRelationalOperator(parts.get(3).getValue()).getIntValue();
		XPathCondition condition = processData != null
				? new XPathCondition(processData, parts.get(0).getValue(), parts.get(1).getValue(), parts.get(2).getValue(), operator, parts.get(4).getValue())
				: new XPathCondition(parts.get(0).getValue(), parts.get(1).getValue(), parts.get(2).getValue(), operator, parts.get(4).getValue());
		return new XPathExpression(null, condition);
	}
}
