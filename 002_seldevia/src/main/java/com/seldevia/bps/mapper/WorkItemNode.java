/*
 * Splits a "/workitem[condition]/attribute" path into its bracket condition and attribute name.
 * MapperUtils then decides whether the condition is an index selector or an equality Expression.
 * Exactly one of isIndexType and isExpressionType ends up true. For expression conditions the
 * index fields keep their defaults, and for index conditions expression stays null.
 */
package com.seldevia.bps.mapper;

import com.seldevia.bps.mapper.expression.Expression;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkItemNode  {
	
	
	private String attributeName;
	private Expression expression;
	private String condition;
	
	private boolean isExpressionType=false;
	private boolean isIndexType=false;
	private int index;
	private boolean isLastIndex;
	private boolean isAllIndex;
				
	public WorkItemNode(String workItemPath){
		setWorkItemNode(workItemPath);
	}
	
	public String getAttributeName(){
		return this.attributeName;
	}
	
	/**
	 * Both groups are greedy, so the condition runs to the last "]/": "/workitem[0]/performer"
	 * gives condition "0" and attribute "performer".
	 */
	private static final Pattern workitem = 
		Pattern.compile("/workitem\\[(.*)\\]/(.*)$");

	private void setWorkItemNode(String path){
		Matcher m;
		
		if((m = workitem.matcher(path)).find()){
			this.condition = m.group(1);
			if(MapperUtils.isIndexType(condition)){
				this.isIndexType=true; 
				this.isLastIndex = MapperUtils.isLastIndex(condition);
				this.isAllIndex = MapperUtils.isAllIndex(condition);
				this.index = MapperUtils.getIndex(condition);
			} else {
				this.expression = new Expression(MapperUtils.getExpression(condition));			
				this.isExpressionType = true;
			}
			this.attributeName = m.group(2);	
			
		} else {
			throw new IllegalArgumentException("Node Value not of type " +
					"WorkItem: " + path);
		}
	}
	
	public Expression getExpression() {
		return expression;
	}
	

	public boolean isExpressionType() {
		return isExpressionType;
	}
	
	public boolean isIndexType(){
		return this.isIndexType;
	}
	
	public int getIndex(){
		return this.index;
	}
	
	public boolean isLastIndex(){
		return this.isLastIndex;
	}
	
	public boolean isAllIndex(){
		return this.isAllIndex;
	}
}
