/*
 * Builds an evaluable expression tree from a statement string. Tokens from Token.tokenize are read
 * in order and folded into an ORExpression whose terms are ANDExpressions of SimpleExpressions.
 * AND binds tighter than OR, because each OR closes the current AND group and starts a new one.
 * Parentheses recurse on the same token queue, so the nested call consumes everything up to its
 * matching ')' and its result becomes one term of the enclosing AND group.
 */
package com.seldevia.bpm.engine.utils.expression.utils;

import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.utils.expression.ANDExpression;
import com.seldevia.bpm.engine.utils.expression.Expression;
import com.seldevia.bpm.engine.utils.expression.ORExpression;
import com.seldevia.bpm.expression.ParseException;
import com.seldevia.bpm.engine.utils.expression.SimpleExpression;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.fc.common.IDfValue;

import java.io.IOException;
import java.util.Queue;

/**
 * Utility class to tokenize an expression and 
 * create an {@link Expression}
 * 
 */
public class ExpressionCreator {
		
	public static void main(String[] args) {
		// Compares a boxed Long with a long that is autoboxed for compareTo, and the result is
		// discarded.
		Long l1 = new Long(2);
		long l2 = 2L;
		l1.compareTo(l2);
		
		// This statement parses to OR[ AND[ OR[Name=null, Name="WorkflowName"],
		// InitiateActivityId="A1" ], AND[ProcessId="P1"] ].
		String sql = "(Name = null OR Name = \"WorkflowName\") AND InitiateActivityId = \"A1\" OR ProcessId = \"P1\"";
		
		ORExpression orExpression = null;
		try {
			ExpressionCreator expressionCreator = new ExpressionCreator();
			
			orExpression = expressionCreator.getExpressionFromStatement(sql);
			Workflow workflow = new Workflow("P1", "A1", "null1", "user", "dummyInstructions");
			boolean retVal1 = orExpression.evaluate(workflow);
			
			System.out.println("Hello " + retVal1);
		}
		catch(Exception t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * An IOException from tokenizing is rewrapped as ParseException, so callers handle a single
	 * checked type.
	 */
	public ORExpression getExpressionFromStatement(String statement) throws ParseException {
		Queue<Token> tokens;
		try {
			tokens = Token.tokenize(statement);
		} catch (IOException e) {
			throw new ParseException("Error occured while tokenizing statement", e);
		}
		// Create and return expression from tokens
		return createComplexExpression(tokens);
	}
	
	/**
	 * Creates Complex Expression by taking input of the form ((a=b AND (b=c OR (c = d OR d = e) AND e = f)) OR g = h
	 * @param tokens
	 * @return
	 * @throws ParseException
	 */
	public  ORExpression createComplexExpression(Queue<Token> tokens) throws ParseException {
		ORExpression orExpression = new ORExpression();
		ANDExpression andExpression = new ANDExpression();
		Token.TokenType prevTokenType = null;
		// One builder serves every comparison at this level, and each setter overwrites what the
		// previous comparison left behind.
		SimpleExpression.Builder exprBuilder = new SimpleExpression.Builder();
		StringBuilder expressionBuilderForErrorMessage = new StringBuilder();
		// This is set when a comparison's right side arrives, so the comparison is built and added
		// within the same iteration.
		boolean isSimpleExpressionReady = false;
		
		// The loop stops when the queue is empty or when a ')' ends this nesting level.
		while(tokens.peek() != null) {
			Token token = tokens.remove();
			expressionBuilderForErrorMessage.append(" ").append(token.getValue());
			Token.TokenType currTokenType = token.getTokenType();
			
			if(currTokenType == Token.TokenType.StartNewLevel) {
				// The nested call shares the queue and returns after consuming the matching ')',
				// which leaves the following tokens for this loop.
				andExpression.addExpression(createComplexExpression(tokens));
			}
			else if(currTokenType == Token.TokenType.EndNewLevel) {
				// Return and finish
				break;
			}
			else if(currTokenType == Token.TokenType.ConditionalOperator ) {
				// Only OR changes the structure. AND needs no action, because consecutive
				// comparisons already join the current group.
				if(token.getValue().equalsIgnoreCase(ConditionalOperator.OR.toString())) {
					orExpression.add(andExpression);
					andExpression = new ANDExpression();
				}
			}
			else if (currTokenType == Token.TokenType.Variable){ 
				// A variable after an operator completes the expression; its value is read as the
				// right side.
				if(prevTokenType == Token.TokenType.RelationalOperator) {
					exprBuilder.setRhsVar(token.getValue());
					isSimpleExpressionReady = true;
				}
				else {
					// A variable that does not follow an operator starts a new comparison as its
					// left side.
					exprBuilder.setLhsVar(token.getValue());
				}
			}
			else if (prevTokenType == Token.TokenType.Variable && currTokenType == Token.TokenType.RelationalOperator) {
				// If the symbol is not a RelationalOperator, the lookup yields null.
				exprBuilder.setRelationalOperator(RelationalOperator.getRelationalOperator(token.getValue()));
			}
			else if (prevTokenType == Token.TokenType.RelationalOperator && currTokenType == Token.TokenType.Value) {
				// TODO : check for value type
				String value = token.getValue();
				
				int dataType = IDfValue.DF_STRING;
				
				if(token.getValueType() == Token.TokenValueType.BooleanValue) {
					dataType = IDfValue.DF_BOOLEAN;
				}
				else if(token.getValueType() == Token.TokenValueType.IntValue) {
					dataType = IDfValue.DF_INTEGER;
				}
				else if(token.getValueType() == Token.TokenValueType.DoubleValue) {
					dataType = IDfValue.DF_DOUBLE;
				}
				
				// setRhsValue also clears any right-side variable left by an earlier comparison,
				// so the literal is the value compared.
				exprBuilder.setRhsValue(value);
				isSimpleExpressionReady = true;
			}
			else if(token.getTokenType() == Token.TokenType.Unknown) {
				throw new ParseException("Previous token: " + prevTokenType 
						+ " and current token: " + currTokenType + " does not sequence correctly."
						+ " expression: "
						+ expressionBuilderForErrorMessage.toString());
			}
			else {
				// Any other token out of sequence is rejected, such as a value that does not
				// follow an operator or an operator that does not follow a variable.
				throw new ParseException("Invalid first token for expression creaton: " 
						+ token.getTokenType() 
						+ " value:" + token.getValue()
						+ " expression: "
						+ expressionBuilderForErrorMessage.toString() );
			}
			
			if(isSimpleExpressionReady) {
				Expression expression = exprBuilder.build();
				andExpression.addExpression(expression);
				isSimpleExpressionReady = false;
			}
			
			prevTokenType = currTokenType;
		}
		
		// The last group is always added, so an empty statement gives one empty AND group, and
		// that group evaluates to true.
		orExpression.add(andExpression);
		
		return orExpression;
	}
	
}
