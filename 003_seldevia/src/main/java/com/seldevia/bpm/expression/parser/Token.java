/*
 * Turns an expression string into a tree of typed tokens. tokenize reads words and single
 * characters with a configured StreamTokenizer and classifies each word through the one-string
 * constructor. It then hands the flat queue through a fixed chain of static passes: merge split
 * relational operators, collapse brace groups into XPATH tokens, nest round brackets, join
 * variables with a one-token bracket, mark bracketed operands of relational operators as
 * arithmetic, and split each level at conditional operators. Every pass drains the queue it gets
 * and returns a new one, while nested tokens live in each token's mutable subTokens queue.
 */
package com.seldevia.bpm.expression.parser;

import com.seldevia.bpm.expression.ParseException;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.bps.utils.StringUtils;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 
 * Class to represent a Tokenized String.
 *
 */
public final class Token 
{
   /**
    * Raw text: keeps the surrounding quotes for string literals and is null for the literal null.
    */
   private String value;
   
   /**
    * Children of group tokens (NewTokenLevel, XPATH, ArithmeticExpression, RelationalExpression);
    * getSubTokens hands out this same queue, and the passes refill it in place.
    */
   private Queue<Token> subTokens = new LinkedList<Token>();
   
   private TokenType tokenType;
   
   /**
    * Set only by the word-classifying constructor for Value tokens; every other constructor call
    * passes null.
    */
   private TokenValueType valueType = null;

   private Token (String value, TokenType tokenType)
   {
      this(value, tokenType, null);
   }

   private Token (TokenType tokenType)
   {
      this("", tokenType, null);
   }

   private Token (String value, TokenType tokenType, TokenValueType valueType)
   {
      this.value = value;
      this.tokenType = tokenType;
      this.valueType = valueType;
   }

   /**
    * Tests run in a fixed priority order and the first match wins, so a quoted word is a string
    * even if its content looks numeric. A dotted word that StringUtils.isDouble rejects becomes a
    * Variable, while an undotted word that matches nothing stays Unknown.
    */
   private Token (String _value)
   {
      value = _value;

      // The word is uppercased before lookup, so any casing matches an operator stored in upper
      // case.
      if (ConditionalOperator.getAllOperators().contains(value.toUpperCase()))
         tokenType = TokenType.ConditionalOperator;
      else
         if (value.startsWith("\"") && value.endsWith("\"")) {
            tokenType = TokenType.Value;
            valueType = TokenValueType.StringValue;
         }
         else if (RelationalOperator.getAllOperators().contains(value))
            tokenType = TokenType.RelationalOperator;
         else if (StringUtils.isInt(value)) {
            tokenType = TokenType.Value;
            valueType = TokenValueType.IntValue;
         } else if (StringUtils.isDouble(value)) {
            tokenType = TokenType.Value;
            valueType = TokenValueType.DoubleValue;
         } else if (value.equals("TRUE") || value.equals("FALSE")) {
            tokenType = TokenType.Value;
            valueType = TokenValueType.BooleanValue;
         } else if (value.equalsIgnoreCase("null")) {
            tokenType = TokenType.Value;
            valueType = TokenValueType.StringValue;
            value = null;
         } else if (! StringUtils.isDouble(value) && value.contains("."))
          {
            tokenType = TokenType.Variable;
         } else
            tokenType = TokenType.Unknown;
   }


   public String getValue ()
   {
      // Only string literals are passed through StringUtils.unescapeQuoteChar; every other type
      // returns the stored text unchanged.
      if (valueType == TokenValueType.StringValue)
         return StringUtils.unescapeQuoteChar(value);
      else
         return value;
   }


   public TokenType getTokenType ()
   {
      return tokenType;
   }

   public TokenValueType getValueType(){
       return valueType;
   }

   public Queue<Token> getSubTokens ()
   {
      return subTokens;
   }


   /**
    * Renders value, type and children recursively, e.g. " <- NewTokenLevel[a.b <- Variable]",
    * where a group's value is the empty string.
    */
   public String toString ()
   {
      StringBuilder str = new StringBuilder();
      str.append(this.value).append(" <- ").append(this.tokenType);

      if (subTokens.size() > 0) {
         str.append("[");
         for (Token token : subTokens)
            str.append(token.toString());
         str.append("]");
      }
      return str.toString();
   }


   public static Queue<Token> tokenize (String str)
   {
      // By default StreamTokenizer parses numbers and treats '/' as a comment start; resetting
      // these characters to ordinary and then to word characters keeps numbers as text and makes
      // "a.b-c_1/2" one word. As a result '-' and '/' never appear as separate operator tokens.
      StreamTokenizer st = new StreamTokenizer(new StringReader(str));
      st.slashSlashComments(false);
      st.slashStarComments(false);

      st.ordinaryChars(48, 57);
      st.ordinaryChar('.');
      st.ordinaryChar('-');
      st.ordinaryChar('_');
      st.ordinaryChar('/');

      st.wordChars(48, 57);
      st.wordChars('.', '.');
      st.wordChars('-', '-');
      st.wordChars('_', '_');
      st.wordChars('/','/');

      boolean done = false;

      Queue<Token> tokens = new LinkedList<Token>();
      try {
         while (! done) {
            st.nextToken();

            Token token = null;
            // Words go to the classifying constructor; single characters are mapped directly, with
            // '=', '<' and '>' emitted one at a time for resolveNERelationalOperator to join.
            switch (st.ttype) {
               case StreamTokenizer.TT_EOF :
               case '\n' :
                  done = true;
                  break;

               case StreamTokenizer.TT_WORD :
                  token = new Token(st.sval);
                  break;

               default :
                  switch (st.ttype) {
                     case '+' :
                        token = new Token("+", TokenType.ArithmeticOperator);
                        break;

                     case '*' :
                        token = new Token("*", TokenType.ArithmeticOperator);
                        break;

                     case '=' :
                        token = new Token("=", TokenType.RelationalOperator);
                        break;

                     case '<' :
                        token = new Token("<", TokenType.RelationalOperator);
                        break;

                     case '>' :
                        token = new Token(">", TokenType.RelationalOperator);
                        break;

                     case '(' :
                        token = new Token("(", TokenType.StartRoundBracket);
                        break;

                     case ')' :
                        token = new Token(")", TokenType.EndRoundBracket);
                        break;

                     case '{' :
                        token = new Token("{", TokenType.StartCurlyBracket);
                        break;

                     case '}' :
                        token = new Token("}", TokenType.EndCurlyBracket);
                        break;

                     case '"' :
                        // StreamTokenizer strips the quotes and puts the content in sval; adding
                        // them back lets the constructor recognise a string literal.
                        token = new Token("\"" + st.sval + "\"");
                        break;

                     default :
                        // Any other character becomes an Unknown token holding just that character
                        // and is also printed to standard output.
                        token = new Token("" + (char) st.ttype, TokenType.Unknown);
                        System.out.println((char)st.ttype);
                        break;
                  }
            }

            if (token != null)
               tokens.add(token);                  
         }
         
      } catch (IOException ex) {
         throw new RuntimeException("Error occured while tokenizing string: " + str, ex);
      }

      // The order matters: operators are joined before arithmetic grouping reads them, brackets
      // are nested before passes that look for NewTokenLevel, and splitting at conditional
      // operators comes after arithmetic grouping so operands stay inside each relational
      // expression.
      tokens = resolveNERelationalOperator(tokens);
      tokens = groupXPath(tokens);
      tokens = groupRoundBracketTokens(tokens);
      tokens = mergeRepeatingIndexWithVar(tokens);
      tokens = groupArithmeticExpressions(tokens);

      tokens = groupRelationalExpressions (tokens);

      tokens = resolveAllArithmeticTokens(tokens);

      return tokens;
   }





   /**
    * Walks NewTokenLevel and RelationalExpression children recursively and replaces each
    * ArithmeticExpression's children with the output of parseArithmeticTokens; every other token,
    * XPATH included, passes through unchanged.
    */
   private static Queue<Token> resolveAllArithmeticTokens(Queue<Token> tokens) 
   {
      Queue<Token> updatedTokens = new LinkedList<Token>();

      while (tokens.peek() != null) {
         Token currToken = tokens.poll();

         if (currToken.getTokenType() == TokenType.NewTokenLevel ||
               currToken.getTokenType() == TokenType.RelationalExpression) {
            // The recursive call drains the child queue, so results are copied back into the same
            // queue object rather than swapping in a new one.
            Queue<Token> subTokens = resolveAllArithmeticTokens(currToken.getSubTokens());
            currToken.getSubTokens().clear();
            currToken.getSubTokens().addAll(subTokens);
         } else if (currToken.getTokenType() == TokenType.ArithmeticExpression) {
            Queue<Token> subTokens = parseArithmeticTokens(currToken.getSubTokens());
            currToken.getSubTokens().clear();
            currToken.getSubTokens().addAll(subTokens);
         }

         updatedTokens.add(currToken);
      }


      return updatedTokens;
   }

   private static Queue<Token> parseArithmeticTokens(Queue<Token> tokens) 
   {
      // Drains the input into a new queue in the same order, so arithmetic children come back flat
      // and unchanged.
      Queue<Token> updatedTokens = new LinkedList<Token>();
      while (tokens.peek() != null) {
         Token currToken = tokens.poll();

         updatedTokens.add(currToken);
      }

      return updatedTokens;

   }

   /**
    * Example with C as a conditional operator: [x, =, 1, C, y, >, 2] becomes
    * [RelationalExpression[x, =, 1], C, RelationalExpression[y, >, 2]]. Nested levels are split
    * recursively but stay inside the current run.
    */
   private static Queue<Token> groupRelationalExpressions(Queue<Token> tokens) 
   {
      Queue<Token> updatedTokens = new LinkedList<Token>();
      Token expression = new Token(TokenType.RelationalExpression);


      while (tokens.peek() != null) {
         Token currToken = tokens.poll();

         if (currToken.getTokenType() == TokenType.ConditionalOperator) {
            // Skipping empty runs means a leading operator or two operators in a row produce no
            // empty expression.
            if (expression.getSubTokens().size() > 0)
               updatedTokens.add(expression);
            updatedTokens.add(currToken);
            expression = new Token(TokenType.RelationalExpression);

         } else {
            if (currToken.getTokenType() == TokenType.NewTokenLevel) {
               Queue<Token> subTokens = 
                  groupRelationalExpressions(currToken.getSubTokens());
               currToken.getSubTokens().clear();
               currToken.getSubTokens().addAll(subTokens);
            }
            expression.getSubTokens().add(currToken);
         }
      }

      if (expression.getSubTokens().size() > 0)
         updatedTokens.add(expression);

      return updatedTokens;
   }

   /**
    * Joins adjacent RelationalOperator tokens, e.g. '<' then '>' gives "<>" and '<' then '=' gives
    * "<="; the merged token becomes prevToken, so a third operator in a row joins too.
    */
   private static Queue<Token> resolveNERelationalOperator(Queue<Token> tokens) 
   {
      Queue<Token> updatedTokens = new LinkedList<Token>();
      Token prevToken = null;

      while (tokens.peek() != null) {
         Token currToken = tokens.poll();

         if ((currToken.getTokenType() == TokenType.RelationalOperator) &&
               (prevToken != null && prevToken.getTokenType() == TokenType.RelationalOperator)) {

            // Token does not override equals, so this removes the exact instance added last.
            updatedTokens.remove(prevToken);
            currToken = new Token(prevToken.getValue() + currToken.getValue(), 
                  TokenType.RelationalOperator);
         }

         updatedTokens.add(currToken);

         prevToken = currToken;
      }

      return updatedTokens;
   }




   /**
    * Reads up to a ')' or the end of input, turning each '(' into a NewTokenLevel filled by a
    * recursive call on the same queue, so the outer loop resumes after the bracket's contents.
    * Example: "(a.b = 1) C x" gives [NewTokenLevel[a.b, =, 1], C, x]. A missing ')' closes at end
    * of input; tokens after an unmatched ')' stay in the queue and are not returned.
    */
   private static Queue<Token> groupRoundBracketTokens(Queue<Token> tokens) 
   {
      Queue<Token> subLevelTokens = new LinkedList<Token>();
      while (tokens.peek() != null) {
         Token currToken = tokens.poll();

         if (currToken.getTokenType() == TokenType.StartRoundBracket) {
            Token token = new Token(TokenType.NewTokenLevel);
            token.getSubTokens().addAll(groupRoundBracketTokens(tokens));

            subLevelTokens.add(token);
         } else if (currToken.getTokenType() == TokenType.EndRoundBracket){
            break;
         } else {
            subLevelTokens.add(currToken);
         }
      } 
      return subLevelTokens; 
   }

   /**
    * A Variable directly followed by a bracket level with exactly one child is rebuilt as the word
    * "name(child)", e.g. "a.b(1)", and reclassified by the word rules; other bracket levels are
    * processed recursively.
    */
   private static Queue<Token> mergeRepeatingIndexWithVar(Queue<Token> tokens) 
   {
      Queue<Token> updatedTokens = new LinkedList<Token>();
      Token prevToken = null;


      while (tokens.peek() != null) {
         Token currToken = tokens.poll();

         if (currToken.getTokenType() == TokenType.NewTokenLevel) {
            if (prevToken != null && prevToken.getTokenType() == TokenType.Variable
                  && currToken.getSubTokens().size() == 1) {

               updatedTokens.remove(prevToken);
               currToken = new Token(prevToken.getValue() + "(" +
                     currToken.getSubTokens().poll().getValue() + ")");
            } else {
               //parse sub tokens for round brackets
               Queue<Token> subTokens = mergeRepeatingIndexWithVar(currToken.getSubTokens());
               currToken.getSubTokens().clear();
               currToken.getSubTokens().addAll(subTokens);
            }
         }

         updatedTokens.add(currToken);

         prevToken = currToken;
      }
      return updatedTokens;
   }


   /**
    * Turns bracket levels on either side of a relational operator into ArithmeticExpression tokens
    * with the same children. Example: "(a.b + 1) = 5" gives [ArithmeticExpression[a.b, +, 1], =,
    * 5]. Other bracket levels are processed recursively, but the converted right-hand level is
    * not.
    */
   private static Queue<Token> groupArithmeticExpressions(Queue<Token> tokens) 
   {
      Queue<Token> updatedTokens = new LinkedList<Token>();
      Token prevToken = null;

      while (tokens.peek() != null) {
         Token currToken = tokens.poll();


         if (currToken.getTokenType() == TokenType.RelationalOperator) {
            // A relational operator that opens a level has no left operand; the message lists only
            // the tokens still unread.
            if (prevToken == null)
               throw new ParseException("Error occured while parsing tokens " +
                     "for arithmetic expressions: " + tokens.toString());

            // The left level was already processed recursively when it passed through the else
            // branch, so its grouped children move into the new token.
            if (prevToken.getTokenType() == TokenType.NewTokenLevel) {
               updatedTokens.remove(prevToken);

               Token arithmeticToken = new Token(TokenType.ArithmeticExpression);
               arithmeticToken.getSubTokens().addAll(prevToken.getSubTokens());
               updatedTokens.add(arithmeticToken);
            } 
         } else {
            if (prevToken != null && prevToken.getTokenType() == TokenType.RelationalOperator) {
               if (currToken.getTokenType() == TokenType.NewTokenLevel) {

                  Queue<Token> arthmeticTokens = currToken.getSubTokens();
                  currToken = new Token(TokenType.ArithmeticExpression);
                  currToken.getSubTokens().addAll(arthmeticTokens);
               }
            }else{
               if (currToken.getTokenType() == TokenType.NewTokenLevel) {
                  //parse sub tokens for brackets
                  Queue<Token> subTokens = groupArithmeticExpressions(currToken.getSubTokens());
                  currToken.getSubTokens().clear();
                  currToken.getSubTokens().addAll(subTokens);
               }
            }
         }

         updatedTokens.add(currToken);

         prevToken = currToken;
      }

      return updatedTokens;
   }

   /**
    * A '{' right after an Unknown token makes both into one XPATH token holding everything up to
    * the next '}'; the name token is discarded. Braces do not nest, and since this runs before
    * bracket grouping, round brackets inside stay flat.
    */
   private static Queue<Token> groupXPath(Queue<Token> tokens) 
   {
      Queue<Token> updatedTokens = new LinkedList<Token>();
      Token prevToken = null;

      while (tokens.peek() != null) {
         Token currToken = tokens.poll();

         if (prevToken != null && currToken.getTokenType() == TokenType.StartCurlyBracket
               && prevToken.getTokenType() == TokenType.Unknown) {

            updatedTokens.remove(prevToken);
            currToken = getXPathGroup(tokens);
         }

         updatedTokens.add(currToken);
         prevToken = currToken;
      }

      return updatedTokens;
   }

   private static Token getXPathGroup(Queue<Token> tokens) 
   {
      Token xpathGroup = new Token(TokenType.XPATH);

      while (tokens.peek() != null) {
         Token xpathToken = tokens.poll();

         if (xpathToken.getTokenType() == TokenType.EndCurlyBracket)
            return xpathGroup;
         else
            xpathGroup.getSubTokens().add(xpathToken);
      }

      // Reached when the input ends before a closing '}'.
      throw new ParseException("Error occured while grouping XPathExpression " +
            "for: " + xpathGroup + " containing " + tokens);
   }


}
