/*
 * Kinds of Token: lexical units such as operators, brackets and values, plus group kinds that hold
 * sub-tokens.
 */
package com.seldevia.bpm.expression.parser;

public enum TokenType 
{
   ConditionalOperator,
   Unknown,
   Variable,
   RelationalOperator,
   RepeatIndex,
   EndRoundBracket,
   StartRoundBracket,
   StartCurlyBracket,
   EndCurlyBracket,
   XPATH,
   ArithmeticOperator,
   ArithmeticExpression,
   NewTokenLevel,
   Value,
   RelationalExpression;

}
