/*
 * Holds an ordered list in which conditions, AND/OR operators and nested containers appear in
 * sequence, and renders or converts that sequence as a whole. Both toString overloads join each
 * child's rendering with a leading space and recurse into nested containers. getStatementAsList
 * turns the same sequence into a list of AND groups joined by OR, and flattens nested containers
 * into that outer list.
 */
package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressionContainer implements Expression {
	
	/**
	 * A container built from a list keeps that list itself, so addExpression writes into the
	 * caller's list.
	 */
	protected List<Expression> expressions = new ArrayList<Expression>();
	
	public ExpressionContainer()
	{
		super();
	}
	
	public ExpressionContainer(List<Expression> expressions)
	{
		super();
		this.expressions = expressions;
	}
	
	public void addExpression(Expression expression) 
	{
		// The assert runs only when assertions are enabled; otherwise a null is stored.
		assert(expression != null);
		expressions.add(expression);
	}
	
	/**
	 * Callers get a read-only view, or a fresh empty list if the list was set to null.
	 */
	public List<Expression>  getExpressions()
	{
		if (expressions != null)
			return Collections.unmodifiableList(expressions);
		else
			return new ArrayList<Expression>();
	}	
	
	/**
	 * Recurses into nested containers and stops at the first XPath expression found at any depth.
	 */
	public boolean containsXPathCondition() {
		boolean containsXPathCondition = false;
		for(Expression expression: getExpressions())
		{
			if(expression instanceof XPathExpression)
			{
				containsXPathCondition= true;
				
			}else if(expression instanceof ExpressionContainer)
			{
				containsXPathCondition= ((ExpressionContainer)expression).containsXPathCondition();
			}
			
			if(containsXPathCondition)
				return containsXPathCondition;
		}
		
		return false;
	}
	
	/**
	 * For example, children A, OR, B render as " A OR B" with a leading space; a nested plain
	 * container adds one more space before its own leading one.
	 */
	@Override
	public String toString(IDfProcessEx process, boolean useStorageName) throws DfException {
		StringBuilder expressionStr = new StringBuilder();

		for(Expression expression : getExpressions())
		{
			if (expression instanceof ExpressionContainer)
			{
				ExpressionContainer innerExpr = (ExpressionContainer)expression;
				expressionStr.append(" ");
				String innerComplexExprStr = innerExpr.toString(process, useStorageName);
				expressionStr.append(innerComplexExprStr);
			}
			else
			{
				expressionStr.append(" " + expression.toString(process, useStorageName));
			}
		}
		return expressionStr.toString();
	}
	
	@Override
	public String toString(IDfSession session, ProcessData processData,
			boolean useStorageName) throws DfException {
		StringBuilder expressionStr = new StringBuilder();

		for(Expression expression : getExpressions())
		{
			if (expression instanceof ExpressionContainer)
			{
				ExpressionContainer innerExpr = (ExpressionContainer)expression;
				expressionStr.append(" ");
				String innerComplexExprStr = innerExpr.toString(session, processData, useStorageName);
				expressionStr.append(innerComplexExprStr);
			}
			else
			{
				expressionStr.append(" " + expression.toString(session, processData , useStorageName));
			}
		}
		return expressionStr.toString();
	}
	
	/**
	 * Returns null for an empty container. Conditions collect in the current AND group; an OR
	 * closes that group into ORList, and an AND adds nothing. For A, AND, B, OR, C the result is
	 * [[A, B], [C]]. A nested container closes the current group and appends the elements of its
	 * own result to ORList.
	 */
	public IDfList getStatementAsList(IDfProcessEx process, IDfActivityEx activity) throws DfException
	{
		if (getExpressions().size() == 0)
			return null;
		
		IDfList ORList = DfcUtil.getList();
		IDfList ANDList = DfcUtil.getList();
		
		for (Expression expression : getExpressions())
		{
			if (expression instanceof ConditionalOperatorExpression)
			{
			    ConditionalOperatorExpression conditionalOperatorExpr = (ConditionalOperatorExpression) expression;
				if(conditionalOperatorExpr.getOperator() == ConditionalOperator.OR )
				{
					ANDList = addToORList(ANDList, ORList);
				}
			}
			else if (expression instanceof SimpleExpression)
			{
			    SimpleExpression leftConditionalElement = (SimpleExpression) expression;
				ANDList.append(leftConditionalElement.getAttributeConditionWrapper().getAttributeValueCondition(process, activity));
			}
			else if (expression instanceof XPathExpression)
			{
			    XPathExpression xPathExpressionElement = (XPathExpression) expression;
				ANDList.append(xPathExpressionElement.getCondition().getXPathCondition(activity));
			}
			else if (expression instanceof ExpressionContainer)
			{
				ANDList = addToORList(ANDList, ORList);
				IDfList subList =  ((ExpressionContainer)expression).getStatementAsList(process, activity);
				if (subList != null)
					ORList.appendList(subList);
			}
			else
			{
				throw new IllegalArgumentException("Expression is not of type AttributeValueCondition or XPathCondition: "+expression);
			}
		}
					
		// Closes the last group; the fresh list it returns is not needed here.
		addToORList(ANDList, ORList);
						
		return ORList;
	}
	
	/**
	 * Appends the group only if it holds something and returns a new empty list, which callers
	 * assign back to start the next group.
	 */
	private IDfList addToORList(IDfList ANDList, IDfList ORList) throws DfException
	{
		assert(ANDList != null && ORList!=null);
		
		if (ANDList.getCount() > 0 )
		{
			ORList.append(ANDList);					
		}
		ANDList = DfcUtil.getList();
		return ANDList;
	}
	
	/**
	 * Renders with a null process, so each child receives null. On DfException the stack trace is
	 * printed and Object's default text is returned.
	 */
	@Override
	public String toString()
	{
		try {
			return this.toString(null, false);
		} catch (DfException e) {
			e.printStackTrace();
		}
		
		return super.toString();
	}
}
