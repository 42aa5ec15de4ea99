/*
 * Gives every visit method an empty body, so a visitor subclass overrides only the node kinds it
 * handles and the rest pass through silently.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.common.DfException;

abstract class DfCriteriaVisitor
{
    void visitDfCriteriaComponent(DfCriteriaComponent comp)
        throws DfException
    {
    }

    void visitDfCriteriaSet(DfCriteriaSet set)
        throws DfException
    {
    }

    void visitDfValueCriterion(DfValueCriterion criterion)
        throws DfException
    {
    }

    void visitDfExprCriterion(DfExprCriterion expCrit)
        throws DfException
    {
    }
}
