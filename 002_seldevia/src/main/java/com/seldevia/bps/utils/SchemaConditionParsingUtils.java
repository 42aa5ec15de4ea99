/*
 * Detects and splits a path expression that carries a condition between the delimiters "[$" and
 * "$]".
 */
package com.seldevia.bps.utils;

import com.seldevia.bps.mapper.expression.Expression;

public class SchemaConditionParsingUtils
{
    public static boolean isConditionPresent (String expression) 
    {
        int beginCondDelim = expression.indexOf("[$");
        int endCondDelim = expression.indexOf("$]", beginCondDelim + 1);

        if (!(beginCondDelim < 0 || endCondDelim < 0)) 
            return true;
        
        return false;
    }
    
    /**
     * The input must contain both delimiters, as isConditionPresent checks. For "a/b[$x$]/c" the
     * result is "a/b", an Expression built from "x", and "/c".
     */
    public static Object[] parseExpressionForCondition (String expression)
    {
        Object parts [] = new Object [3];
        int beginCondDelim = expression.indexOf("[$");
        int endCondDelim = expression.indexOf("$]", beginCondDelim + 1);
        // get the expression before the conditional delim
        String expr1 = expression.substring (0, beginCondDelim);
        String condExpr = expression.substring (beginCondDelim + 2, endCondDelim);
        Expression conditionalExpr = new Expression(condExpr);
        String expr2 = expression.substring (endCondDelim + 2);
        parts [0] = expr1;
        parts [1] = conditionalExpr;
        parts [2] = expr2;
        
        return parts;
    }
}
