package com.seldevia.bpm.engine.utils.expression;

import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;

import java.util.Date;

/**
 * Condition defines a conditional comparision used in {@link Expression}.The condition
 * defines a comparision object(or expression) consisting of <i>LVal (=,>,<,<>,<=,>= then RVal)</i> like <tt>a=b</tt>,
 * <tt>a <> b</tt> or <tt>a > b</tt> etc. It checks if the evaluation the comparision is true. 
 * 
 */
public class Condition {
	
	private String attribName;
	private RelationalOperator comparator;
	private String expectedValue;
	
	public Condition(String attribName,
			RelationalOperator comparator,
			String expectedValue) {
		this.attribName = attribName;
		this.comparator = comparator;
		this.expectedValue = expectedValue;
	}

	public String getAttribName() {
		return attribName;
	}

	public RelationalOperator getComparator() {
		return comparator;
	}

	public Object getExpectedValue() {
		return expectedValue;
	}
	
	/**
	 * Both null is true only for EQ; one null, or both null with any other operator, is false.
	 */
	@SuppressWarnings("unchecked")
	public boolean compareValue(Object actualValue) {
		
		// Handle least likely case
		// In case we are comparing two null values
		if(actualValue == null && expectedValue == null
				&& comparator.equals(RelationalOperator.EQ)) {
			return true;
		}
		else if(actualValue == null || expectedValue == null) {
			return false;
		}
		
		// The expected string is parsed into the actual value's type so compareTo sees matching
		// types; e.g. a Long 5 against "3" becomes 5L vs 3L, and GT is true.
		Class actualObjectType = actualValue.getClass();
		Object expectedObject = expectedValue;
		
		// Do not convert expectedValue if its a String value, as we already have its value as String
		if(expectedValue != null && !actualObjectType.equals(String.class)) {
			if(actualObjectType.equals(Long.class) || actualObjectType.equals(long.class)) {
				// A non-numeric expected value throws NumberFormatException here.
				expectedObject = Long.parseLong(expectedValue);
			}	
			else if(actualObjectType.equals(Integer.class) || actualObjectType.equals(int.class)) {
				expectedObject = Integer.parseInt(expectedValue);
			}
			else if(actualObjectType.equals(Double.class) || actualObjectType.equals(double.class)) {
				expectedObject = Double.parseDouble(expectedValue);
			}
			else if(actualObjectType.equals(Boolean.class) || actualObjectType.equals(boolean.class)) {
				expectedObject = Boolean.parseBoolean(expectedValue);
			}
			else if(actualObjectType.equals(Date.class)) {
				expectedObject = new Date(expectedValue);
			}
			else if(actualValue instanceof Enum) {
				// Enums are compared by their string form against the unparsed expected string.
				actualValue = actualValue.toString();
			}
		}
		
		// Types not handled above keep the String expectedObject, and
		// compareTo then throws ClassCastException.
		if(!(actualValue instanceof Comparable)) {
			throw new IllegalArgumentException();
		}
		
		Comparable actualValueComparable = (Comparable) actualValue;
		int retVal;
				
		switch (comparator) {
		// >
		case GT:
			retVal = actualValueComparable.compareTo(expectedObject);
			if(retVal > 0) {
				return true;
			} 
			break;
		// >=
		case GE:
			retVal = actualValueComparable.compareTo(expectedObject);
			if(retVal > 0 || retVal == 0) {
				return true;
			} 
			break;
		// <
		case LT:
			retVal = actualValueComparable.compareTo(expectedObject);
			if(retVal < 0) {
				return true;
			} 
			break;
		// <=
		case LE:
			retVal = actualValueComparable.compareTo(expectedObject);
			if(retVal < 0 || retVal == 0 ) {
				return true;
			} 
			break;
		// =
		case EQ:
			retVal = actualValueComparable.compareTo(expectedObject);
			if(retVal == 0) {
				return true;
			} 
			break;
		//<>
		case NE:
			retVal = actualValueComparable.compareTo(expectedObject);
			if(retVal != 0) {
				return true;
			}
			break;
		default:
			break;
		}

		return false;
	}

}
