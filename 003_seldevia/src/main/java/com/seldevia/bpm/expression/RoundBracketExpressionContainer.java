/*
 * Renders a nested group in parentheses. Both overloads take the parent's rendering, trim its
 * leading space and wrap it, so children A, AND, B become "(A AND B)". Inside an outer container
 * the group then follows a single space.
 */
package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.List;

public class RoundBracketExpressionContainer extends ExpressionContainer {
    
    public RoundBracketExpressionContainer()
    {
        super();
    }
    
    public RoundBracketExpressionContainer(List<Expression> expressions)
    {
        super(expressions);
    }


    @Override
    public String toString(IDfProcessEx process, boolean useStorageName) throws DfException {
        return "(" +  super.toString(process, useStorageName).trim() + ")";
    }

    @Override
    public String toString(IDfSession session, ProcessData processData, boolean useStorageName)
            throws DfException {
        return "(" + super.toString(session, processData, useStorageName).trim() + ")";
    }

}
