/*
 * Holds one piece of a routing condition, its text and the keyword joining it to the previous
 * piece, with nulls stored as empty strings.
 */
package com.seldevia.bpm.engine.utils.converter.transition;

public class DfPerformerConditionStatement
{
	String predicate;
	String conditionStatement;
	
	public DfPerformerConditionStatement(String predicate,String conditionStatement)
	{
		if(predicate==null)
			predicate = "";
		if(conditionStatement==null)
			conditionStatement = "";
		
		predicate = predicate.trim();
		// The predicate is trimmed first, so " OR " is kept as "OR", while lowercase "and" or any
		// other word becomes empty.
		if(!predicate.equals("AND") && !predicate.equals("OR"))
			predicate = "";
		
		this.predicate = predicate;
		this.conditionStatement = conditionStatement;
	}
	
	public String getConditionStatement()
	{
		if(conditionStatement!=null)
			return conditionStatement;
		else
			return "";
	}
	
	public String getPredicate()
	{
		return this.predicate;
	}
		
}
