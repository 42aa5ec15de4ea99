/*
 * A criterion holding a free-form expression string from the user. Setting it marks the criterion
 * and its ancestor sets dirty, and visitors receive it through visitDfExprCriterion.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

public class DfExprCriterion extends DfCriteriaComponent
    implements IDfExprCriterion, java.io.Serializable
{
	static final long serialVersionUID = 8211683263354514437L;
	
    private String	m_exprString	= null;
    /**
     * Error code passed with DfException when validation fails.
     */
    public static final int DM_POLICY_E_VALIDATE = 4352;

    public DfExprCriterion()
    {
        super();
    }

    public String getCriteriaClass()
    {
        return "DfExprCriterion";
    }

    public String getUserExpression()
    {
        return m_exprString;
    }

    public void setUserExpression(String expr)
    {
        String oldExpr = m_exprString;
        m_exprString = expr;

        firePropertyChange("UserExpression", oldExpr, m_exprString);
    }

    public void accept(DfCriteriaVisitor visitor) throws DfException
    {
        visitor.visitDfExprCriterion(this);
    }

    public void validate(IDfSession context, IDfType policyTargetType)
        throws DfException
    {
        // Only null fails; an empty string passes validation.
        if (m_exprString == null)
        {
            throw new DfException(DM_POLICY_E_VALIDATE,
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_EXPRESSION_INVALID"));
        }
    }

    public String toString()
    {
        // Returns the raw expression, which is null until one is set.
        return m_exprString;
    }
}
