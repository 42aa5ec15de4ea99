/*
 * Turns a statement string into a queue of classified tokens for ExpressionCreator.
 * StreamTokenizer splits the text into words, quoted strings and single operator or parenthesis
 * characters, and the Token(String) constructor classifies each word as a conditional operator, a
 * variable or a typed value. Two passes then rewrite the queue in a set order. First, a variable
 * followed by a parenthesised index becomes one variable token. Second, adjacent relational
 * operator characters are joined into one operator such as "<=".
 */
package com.seldevia.bpm.engine.utils.expression.utils;

import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.bps.utils.StringUtils;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.Queue;

public class Token {
	/**
	 * These are the kinds of token that ExpressionCreator branches on. StartNewLevel and
	 * EndNewLevel are the opening and closing parentheses.
	 */
	public enum TokenType {
		ConditionalOperator,
		Unknown, Variable,
		RelationalOperator, 
		RepeatIndex, 
		EndNewLevel, 
		StartNewLevel, 
		Value
	}
	
	public enum TokenValueType {
		StringValue, BooleanValue, DoubleValue, IntValue
	}
	
	private String value;
	private TokenType tokenType;
	/**
	 * This is set only for Value tokens and stays null for every other kind.
	 */
	private TokenValueType valueType = null;
	
	public static Queue<Token> tokenize(String str) throws IOException {
		StreamTokenizer st = new StreamTokenizer(new StringReader(str));
	    st.slashSlashComments(false);
	    st.slashStarComments(false);
	    // Digits, '.' and '-' are taken out of number parsing and made word characters along with
	    // '_'. As a result "3.5", "-2" and "wf.name" each come back as one TT_WORD string rather
	    // than a parsed double.
	    st.ordinaryChars(48, 57);
	    st.ordinaryChar(46);
	    st.ordinaryChar(45);
	    st.wordChars(48, 57);
	    st.wordChars(46, 46);
	    st.wordChars(45, 45);
	    st.wordChars(95, 95);
	      
	    boolean done = false;
	    
	    Queue<Token> tokens = new LinkedList<Token>();
	    
	    while (!done) {
	    	st.nextToken();
	    	
	    	Token token = null;
	    	switch(st.ttype) {
	    		case StreamTokenizer.TT_EOL:
	    		case StreamTokenizer.TT_EOF:
	    			done = true;
	    			break;
	    		
	    		case StreamTokenizer.TT_WORD:
	    			token = new Token(st.sval);
	    			break;
	    			
	    		// StreamTokenizer strips the quotes from sval, and putting them back lets the
	    		// Token(String) constructor recognise a StringValue.
	    		case '"':
	    			token = new Token("\"" + st.sval + "\"");
	    			break;
	    			
	    		// Each of '=', '<' and '>' becomes its own token, and fixNERelationalOperator
	    		// later joins pairs such as '<' '=' into "<=".
	    		case '=':
	    			token = new Token("=", TokenType.RelationalOperator);
	    			break;
	    			
	    		case '<':
	    			token = new Token("<", TokenType.RelationalOperator);
	    			break;
	    		
	    		case '>':
	    			token = new Token(">", TokenType.RelationalOperator);
	    			break;
	    			
	    		case '(':
	    			token = new Token("(", TokenType.StartNewLevel);
	    			break;
	    			
	    		case ')':
	    			token = new Token(")", TokenType.EndNewLevel);
	    			break;
	    			
	    		case '!':
	    			// "!=" is read as the not-equal operator "<>".
	    			if (st.nextToken() == '=') {
	    				token = new Token("<>", TokenType.RelationalOperator);
	    			} else {
	    				// The character after '!' is pushed back so that the next loop reads it
	    				// normally, and the '!' itself produces no token.
	    				st.pushBack();
	    				System.out.println('!');
	    			}
	    			break;
	    			
	    		default:
	    			// Other characters are printed and dropped.
	    			System.out.println((char)st.ttype);
	    			break;
	    	}
	    	
	    	// End of input and dropped characters leave token null.
	    	if(token != null) {
	    		tokens.add(token);
	    	}
	    	
	    }
	    
	    // Index merging runs first on the raw queue. Each pass drains the queue it is given and
	    // returns a new one.
	    tokens = mergeRepeatingIndexWithVar(tokens);
	    tokens = fixNERelationalOperator(tokens);
	    return tokens;
	}
	
	/**
	 * Joins a relational operator token with the operator token just before it. For example, "<"
	 * then ">" gives "<>" and ">" then "=" gives ">=". The earlier token is removed from the
	 * output and the joined token takes its place.
	 */
	private static Queue<Token>  fixNERelationalOperator(Queue<Token> tokens) {
		Queue<Token> updatedTokens = new LinkedList<Token>();
		
		Token prevToken = null;
		while(tokens.peek() != null) {
			Token currToken = tokens.poll();
			
			if(currToken.getTokenType() == TokenType.RelationalOperator
					&& prevToken != null && prevToken.getTokenType() == TokenType.RelationalOperator
					) {
				updatedTokens.remove(prevToken);
				currToken = new Token(prevToken.getValue() + currToken.getValue(), TokenType.RelationalOperator);
			}
			
			updatedTokens.add(currToken);
			prevToken = currToken;
		}
		
		return updatedTokens;
	}
	
	/**
	 * Rewrites a variable followed by '(' and a value or unknown token, as in items ( 2 ), into
	 * one Variable token "items(2)". varToken remembers the latest variable seen. On a match, the
	 * variable and the '(' are taken back out of the output and the index is replaced by the
	 * merged token.
	 */
	private static Queue<Token> mergeRepeatingIndexWithVar(Queue<Token> tokens) {
		Queue<Token> updatedTokens = new LinkedList<Token>();
		
		Token prevToken = null;
		Token varToken = null;
		while(tokens.peek() != null) {
			Token currToken = tokens.poll();
			
			if(currToken.getTokenType() == TokenType.Variable) {
				varToken = currToken; 
			}
			
			if(varToken != null
					&& prevToken != null && prevToken.getTokenType() == TokenType.StartNewLevel
					&& (currToken.getTokenType() == TokenType.Unknown || currToken.getTokenType() == TokenType.Value)
					) {
				updatedTokens.remove(varToken);
				updatedTokens.remove(prevToken);
				
				currToken = new Token(varToken.getValue() + "(" + currToken.getValue() + ")", TokenType.Variable);
				
				// Skip the closing parenthesis of the index
				tokens.poll();
				
				// This is reset so that a later '(' is only merged with a newly seen variable.
				varToken = null;
			}
			
			updatedTokens.add(currToken);
			prevToken = currToken;
		}
		
		return updatedTokens;
	}
	
	Token(String value, TokenType tokenType) {
		this(value, tokenType, null);
	}
	
	Token(String value, TokenType tokenType, TokenValueType valueType) {
		this.value = value;
		this.tokenType = tokenType;
		this.valueType = valueType;
	}
	
	/**
	 * A word is classified by the first rule that matches, so the order matters. "and" or "Or" is
	 * a conditional operator before anything else. A word that contains '.' and fails
	 * StringUtils.isDouble, such as "wf.name", is a variable before any value check. Booleans must
	 * be exactly "TRUE" or "FALSE", so "true" falls through to Variable.
	 */
	Token(String value) {
		this.value = value;
		
		if(ConditionalOperator.getAllOperators().contains(value.toUpperCase())) {
			this.tokenType = TokenType.ConditionalOperator;
		}
		else if(!StringUtils.isDouble(value) && value.contains(".")) {
			this.tokenType = TokenType.Variable;
		}
		else if(RelationalOperator.getAllOperators().contains(value)) {
			this.tokenType = TokenType.RelationalOperator;
		}
		else if(StringUtils.isInt(value)) {
			this.tokenType = TokenType.Value;
			this.valueType = TokenValueType.IntValue;
		}
		else if(StringUtils.isDouble(value)) {
			this.tokenType = TokenType.Value;
			this.valueType = TokenValueType.DoubleValue;
		}
		else if(value.startsWith("\"") && value.endsWith("\"")) {
			this.tokenType = TokenType.Value;
			this.valueType = TokenValueType.StringValue;
		}
		else if(value.equals("TRUE") || value.equals("FALSE")) {
			this.tokenType = TokenType.Value;
			this.valueType = TokenValueType.BooleanValue;
		}
		else if(value.equalsIgnoreCase("null")) {
			this.tokenType = TokenType.Value;
			this.valueType = TokenValueType.StringValue;
			this.value = null;
		}
		else {
			this.tokenType = TokenType.Variable;
		}
	}
	
	/**
	 * StringValue tokens, which include quoted strings and null, are passed through
	 * StringUtils.unescapeQuoteChar. Every other token returns its raw text.
	 */
	public String getValue() {
		if(this.valueType == TokenValueType.StringValue)
			return StringUtils.unescapeQuoteChar(this.value);
		
		return this.value;
	}
	
	public TokenType getTokenType() {
		return this.tokenType;
	}
	
	public TokenValueType getValueType() {
		return this.valueType;
	}
	
	/**
	 * Gives a debug form such as "= <- RelationalOperator".
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(this.value).append(" <- ").append(this.tokenType);
		
		return str.toString();
	}
}
