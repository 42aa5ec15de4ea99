/*
 * A criteria component whose content is one user expression string, read and written through a
 * getter and setter.
 */
package com.seldevia.policy.data;

public interface IDfExprCriterion extends IDfCriteriaComponent
{
    public void setUserExpression(String userExpression);
    public String getUserExpression();
}
