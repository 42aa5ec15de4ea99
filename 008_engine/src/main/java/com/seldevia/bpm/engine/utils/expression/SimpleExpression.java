package com.seldevia.bpm.engine.utils.expression;

import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimpleExpression implements Expression {

	public static class Builder {
		private RelationalOperator relationalOperator = null;
		private String lhsAttribName = null;
		private String rhsAttribName = null;
		
		private String rhsValue = null;
		
		private String unaryOperator;
		
		public void setUnaryOperator(String unaryOperator) {
			this.unaryOperator = unaryOperator;
		}
		
		public Builder setRelationalOperator(RelationalOperator relationalOperator) {
			this.relationalOperator = relationalOperator;
			
			return this;
		}
		
		public Builder setLhsVar(String lhsVar) {
			this.lhsAttribName = lhsVar;
			
			return this;
		}
		
		public Builder setRhsVar(String rhsVar) {
			this.rhsAttribName = rhsVar;
			
			return this;
		}
		
		public Builder setRhsValue(String rhsValue) {
			this.rhsValue = rhsValue;
			this.rhsAttribName = null;
			
			return this;
		}
		
		/**
		 * The lhs name, operator and rhs value reach the Condition; a rhs variable name, when set,
		 * is read at evaluation in place of the rhs value.
		 */
		public SimpleExpression build() {
			return new SimpleExpression(this);
		}
	}
	
	public SimpleExpression(Builder builder) {
		condition = new Condition(builder.lhsAttribName,
				builder.relationalOperator,
				builder.rhsValue);
		unaryOperator = builder.unaryOperator;
		rhsAttribName = builder.rhsAttribName;
	}
	
	/**
	 * Method to evaluate this object into boolean value.
	 * @return <tt>true</tt> if the condition has evaluated to be <tt>true</tt>, 
	 * 	else <tt>false</tt>.
	 */
	@Override
	public boolean evaluate(Object dataObject) {	
		String attrib = condition.getAttribName();
		
		// The attribute name is appended unchanged, so "Name" maps to getName(); case must match
		// the getter.
		String attribGetterMethod = "get".concat(attrib);
		
		try {
			// Only public no-argument getters are found; a null dataObject throws
			// NullPointerException.
			Method getter = dataObject.getClass().getMethod(attribGetterMethod);
			Object returnValue = getter.invoke(dataObject);
			// A rhs variable is read from the same object and compared as the expected value.
			if(rhsAttribName != null) {
				Object rhsValue = dataObject.getClass().getMethod("get".concat(rhsAttribName)).invoke(dataObject);
				return new Condition(attrib, condition.getComparator(), rhsValue == null ? null : rhsValue.toString()).compareValue(returnValue);
			}
			
			return condition.compareValue(returnValue);
		} catch (NoSuchMethodException e) {
			throw new ExpressionEvaluationException(e);
		} catch (IllegalAccessException e) {
			throw new ExpressionEvaluationException(e);
		} catch (InvocationTargetException e) {
			throw new ExpressionEvaluationException(e);
		}

	}

	@Override
	public String getUnaryOperator() {
		return this.unaryOperator;
	}
	
	private String unaryOperator;
	private Condition condition;
	private String rhsAttribName;
}
