/*
 * Represents an AND or OR connective inside a flat sequence of expressions. The constructor is
 * private, so the two shared instances are the only ones and callers can compare them with ==.
 * Every rendering ignores the process and session and returns the operator's own text.
 */
package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * ConditionalOperatorExpression class represent the "AND" and "OR" operator.
 * 
 */
public class ConditionalOperatorExpression implements Expression
{

    ConditionalOperator operator;

    /**
     * Shared instances handed out by getOperator; identity comparison with them relies on no
     * others being created.
     */
    public static final ConditionalOperatorExpression ANDOperator = new ConditionalOperatorExpression(ConditionalOperator.AND);

    public static final ConditionalOperatorExpression OROperator = new ConditionalOperatorExpression(ConditionalOperator.OR);

    private ConditionalOperatorExpression(ConditionalOperator operator)
    {
        this.operator = operator;
    }

    /**
     * Parses the text with ConditionalOperator.getOperator and maps the result to a shared
     * instance. Any text that yields neither AND nor OR throws IllegalArgumentException naming the
     * input.
     */
    public static ConditionalOperatorExpression getOperator(String operator)
    {
        if (ConditionalOperator.getOperator(operator) == ConditionalOperator.AND)
        {
            return ANDOperator;
        }
        else if (ConditionalOperator.getOperator(operator) == ConditionalOperator.OR)
        {
            return OROperator;
        }

        throw new IllegalArgumentException("Unsupported Conditional Operator: " +
                                           operator);
    }

    public ConditionalOperator getOperator()
    {
        return this.operator;
    }

    @Override
    public String toString(IDfProcessEx process, boolean useStorageName)
        throws DfException
    {
        return this.toString();
    }

    @Override
    public String toString(IDfSession session, ProcessData processData,
                           boolean useStorageName)
        throws DfException
    {
        return this.toString();
    }

    @Override
    public String toString()
    {
        return operator.toString();
    }
}
