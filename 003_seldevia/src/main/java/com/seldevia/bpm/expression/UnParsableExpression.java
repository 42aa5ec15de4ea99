package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.expression.parser.Token;
import com.seldevia.bpm.expression.parser.TokenType;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.util.Collection;

/**
 * The UnParsableExpression class holds an expression that could not be parsed
 * as its plain text.
 */
public class UnParsableExpression implements Expression {

	
	
	private String expression;

	/**
	 * Unparsed text has no conditional operator, so it always returns null.
	 */
	public ConditionalOperator getConditionalOperator() {
		return null;
	}
	
	
	public UnParsableExpression(String expression) {
		this.expression = expression;
	}

	public UnParsableExpression(Collection<Token> tokens) {
		StringBuilder exprBuilder = getTokenString(tokens);
		// Every piece ends with a space, so the trim removes the last one.
		expression = exprBuilder.toString().trim();
	}

	/**
	 * Builds the text of the tokens, with nested levels in brackets.
	 * 
	 * @param tokens
	 * @return text of the tokens
	 */
	private StringBuilder getTokenString(Collection<Token> tokens) {
		StringBuilder exprBuilder = new StringBuilder();
		for (Token token : tokens) {
			if (token.getTokenType() == TokenType.NewTokenLevel) {
				// Nested levels and arithmetic expressions are both rendered in parentheses, e.g.
				// "(a + 1 ) ".
				exprBuilder.append("(").append(getTokenString(token.getSubTokens())).append(")").append(" ");
			} else if (token.getTokenType() == TokenType.ArithmeticExpression) {
				exprBuilder.append("(").append(getTokenString(token.getSubTokens())).append(")").append(" ");
			}else if (token.getTokenType() == TokenType.Value) {
				int dataType = IDfType.DF_STRING;
				if (token.getValueType() != null) {
					dataType = token.getValueType().getDfType();
				}
				// Values get a trailing space, like the other tokens, so a value followed by
				// another token is separated from it by a space.
				exprBuilder.append(new Value(dataType, token.getValue()).toString()).append(" ");
			}else if (token.getSubTokens().size() > 0) {
				exprBuilder.append(getTokenString(token.getSubTokens()));
			} else {
				exprBuilder.append(token.getValue()).append(" ");
			}
		}
		return exprBuilder;
	}

	/**
	 * @param token
	 */
	public UnParsableExpression(Token token) {
		super();
		this.expression = token.getValue();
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
		return expression;
	}

}
