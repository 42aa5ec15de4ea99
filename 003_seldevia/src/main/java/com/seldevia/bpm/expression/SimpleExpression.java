package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.bpm.expression.parser.Token;
import com.seldevia.bpm.expression.wrapper.AttributeCondition;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

/**
 * The SimpleExpression class is a simple expression made of a variable or
 * arithmetic expression, a relational operator and a variable or value.
 * 
 * Example: TOKEN_TYPE_VARIABLE + " " + RELATIONAL_OPERATION + " " +
 * TOKEN_TYPE_VARIABLE OR TOKEN_TYPE_VARIABLE + " " + RELATIONAL_OPERATION + " " +
 * TOKEN_TYPE_VALUE
 */
public class SimpleExpression implements Expression {
	/**
	 * Condition built from the builder or taken from an existing condition object; null only when
	 * the public constructor is given null, which toString then skips.
	 */
	private AttributeCondition attributeCondition = null;
	/**
	 * Joins this expression to the one before it; builder-made expressions always leave it null.
	 */
	private ConditionalOperator conditionalOperator = null;

	/**
	 * Order of the setters matters: a Value side takes the data type of the Variable on the other
	 * side only if that side was set first.
	 */
	public static class Builder {

		private RelationalOperator relationalOperator = null;
		private ExpressionNode lhs = null;
		private ExpressionNode rhs = null;

		public Builder setRelationalOperator(RelationalOperator relationalOperator) {
			this.relationalOperator = relationalOperator;
			return this;
		}
		
		/**
		 * Sets the left side from the token, depending on whether it is a value,
		 * variable or arithmetic expression
		 * 
		 * @param token
		 * @param tokenUsingStorageNames
		 * @return builder instance
		 * @throws DfException
		 */
		public Builder setLhs(IDfProcessEx process, IDfActivityEx activity, Token token,
				boolean tokenUsingStorageNames) throws DfException {
			// ArithmeticExpression tokens are parsed as a Variable as well, so they get the same
			// alias and attribute split and repeat index handling.
			switch (token.getTokenType()) {
			case ArithmeticExpression:
			case Variable:
				lhs = new Variable.Builder().parseString(token.getValue()).build(process, tokenUsingStorageNames);
				break;
			case Value:
				// A value compared with a variable takes the variable's data type,
				// so that e.g. an integer is not shown as a quoted string.
				int dataType = IDfType.DF_STRING;
				// Type precedence for a value: string by default, then the token's own value type,
				// then the type of a Variable already set as the right side.
				if (token.getValueType() != null) {
					dataType = token.getValueType().getDfType();
				}
				// Runs only when setRhs was called first; otherwise the value keeps the type from
				// its token.
				if (rhs instanceof Variable && process != null && activity != null) {
					dataType = ((Variable) rhs).getDataType(process, activity);
				}
				// A token type other than the three cases leaves the left side unchanged.
				lhs = new Value(dataType, token.getValue());
				break;
			}

			return this;
		}
		
		public Builder setLhs(IDfSession session, ProcessData processData, Token token,
				boolean tokenUsingStorageNames) throws DfException {
			switch (token.getTokenType()) {
			case ArithmeticExpression:
			case Variable:
				lhs = new Variable.Builder().parseString(token.getValue()).build(session, processData, tokenUsingStorageNames);
				break;
			case Value:
				// A value compared with a variable takes the variable's data type,
				// so that e.g. an integer is not shown as a quoted string.
				int dataType = IDfType.DF_STRING;
				if (token.getValueType() != null) {
					dataType = token.getValueType().getDfType();
				}
				// Unlike the process-based overload, no activity is needed here, only process
				// data.
				if (rhs instanceof Variable && processData != null) {
					dataType = ((Variable) rhs).getDataType(session, processData);
				}
				lhs = new Value(dataType, token.getValue());
				break;
			}

			return this;
		}

		/**
		 * Sets the right side from the token, depending on whether it is a value,
		 * variable or arithmetic expression
		 * 
		 * @param token
		 * @param tokenUsingStorageNames
		 * @return builder instance
		 * @throws DfException
		 */
		public Builder setRhs(IDfProcessEx process, IDfActivityEx activity, Token token,
				boolean tokenUsingStorageNames) throws DfException {
			switch (token.getTokenType()) {
			case ArithmeticExpression:
			case Variable:
				rhs = new Variable.Builder().parseString(token.getValue()).build(process, tokenUsingStorageNames);
				break;
			case Value:
				// A value compared with a variable takes the variable's data type,
				// so that e.g. an integer is not shown as a quoted string.
				int dataType = IDfType.DF_STRING;
				if (token.getValueType() != null) {
					dataType = token.getValueType().getDfType();
				}
				// Runs only when setLhs was called first with a Variable; this is the usual order
				// for "variable op value".
				if (lhs instanceof Variable && process != null && activity != null) {
					dataType = ((Variable) lhs).getDataType(process, activity);
				}

				// An undefined lookup result falls back to the token's value type, or to the
				// default string type when the token has none.
				if (dataType == IDfType.DF_UNDEFINED) {
					dataType = token.getValueType() != null ? token.getValueType().getDfType() : IDfType.DF_STRING;
				}
				rhs = new Value(dataType, token.getValue());
				break;
			}

			return this;
		}
		
		public Builder setRhs(IDfSession session, ProcessData processData, Token token,
				boolean tokenUsingStorageNames) throws DfException {
			switch (token.getTokenType()) {
			case ArithmeticExpression:
			case Variable:
				rhs = new Variable.Builder().parseString(token.getValue()).build(session, processData, tokenUsingStorageNames);
				break;
			case Value:
				// A value compared with a variable takes the variable's data type,
				// so that e.g. an integer is not shown as a quoted string.
				int dataType = IDfType.DF_STRING;
				if (token.getValueType() != null) {
					dataType = token.getValueType().getDfType();
				}
				// This overload has no fallback for an undefined type, so an unresolved variable
				// leaves the value typed as undefined.
				if (lhs instanceof Variable && processData != null) {
					dataType = ((Variable) lhs).getDataType(session, processData);
					
				}
				rhs = new Value(dataType, token.getValue());
				break;
			}

			return this;
		}

		public SimpleExpression build(IDfProcessEx process, IDfActivityEx activity) throws DfException {
			return new SimpleExpression(process, activity, this);
		}
		
		public SimpleExpression build(IDfSession session, ProcessData processData) throws DfException {
			return new SimpleExpression(session, processData, this);
		}

	}
	
	/**
	 * The asserts only run with -ea; without it a missing side or operator is passed on to
	 * AttributeCondition unchecked.
	 */
	private SimpleExpression(IDfProcessEx process, IDfActivityEx activity, Builder builder) throws DfException {
		assert builder.lhs != null : "Left side cannot be null";
		assert builder.relationalOperator != null : "Relational operator cannnot be null";
		assert builder.rhs != null : "Right side cannot be null";
		// The operator is passed on as its integer code, not as the enum.
		this.attributeCondition = new AttributeCondition(process, activity, builder.lhs, builder.relationalOperator.getIntValue(), builder.rhs);
		// Builder-made expressions carry no conditional operator; the caller attaches one by
		// building through the public constructor.
		this.conditionalOperator = null;
	}
	
	private SimpleExpression(IDfSession session, ProcessData processData, Builder builder) throws DfException {
		assert builder.lhs != null : "Left side cannot be null";
		assert builder.relationalOperator != null : "Relational operator cannnot be null";
		assert builder.rhs != null : "Right side cannot be null";
		this.attributeCondition = new AttributeCondition(session, processData, builder.lhs, builder.relationalOperator.getIntValue(), builder.rhs);
		this.conditionalOperator = null;
	}

	/**
	 * @param process
	 * @param condObj
	 * @param conditionalOperator
	 * @throws DfException
	 */
	public SimpleExpression(IDfProcessEx process, IDfAttributeValueCondition condObj,
			ConditionalOperator conditionalOperator) throws DfException {
		this.conditionalOperator = conditionalOperator;
		this.attributeCondition = new AttributeCondition(process, condObj);
	}

	/**
	 * @param conditionalOperator
	 * @param attributeCondition
	 */
	public SimpleExpression(ConditionalOperator conditionalOperator, AttributeCondition attributeCondition) {
		this.attributeCondition = attributeCondition;
		this.conditionalOperator = conditionalOperator;
	}

	public AttributeCondition getAttributeConditionWrapper() {
		return attributeCondition;
	}

	public ConditionalOperator getConditionalOperator() {
		return conditionalOperator;
	}

	@Override
	public String toString(IDfProcessEx process, boolean useStorageName) throws DfException {
		// <conditional operator> <condition>
		StringBuilder expressionStr = new StringBuilder();
		// The operator comes first, e.g. "AND " followed by the condition text.
		if (getConditionalOperator() != null) {
			expressionStr.append(getConditionalOperator()).append(" ");
		}
		if (attributeCondition != null) {
			expressionStr.append(attributeCondition.toString(process, useStorageName));
		}
		return expressionStr.toString();
	}
	
	@Override
	public String toString(IDfSession session, ProcessData processData, boolean useStorageName) throws DfException {
		// <conditional operator> <condition>
		StringBuilder expressionStr = new StringBuilder();
		if (getConditionalOperator() != null) {
			expressionStr.append(getConditionalOperator()).append(" ");
		}
		if (attributeCondition != null) {
			expressionStr.append(attributeCondition.toString(session, processData, useStorageName));
		}
		return expressionStr.toString();
	}

	@Override
	public String toString() {
		try {
			// A null process with storage names off keeps names as parsed, so no storage lookup
			// needs a process.
			return toString(null, false);
		} catch (DfException e) {
			e.printStackTrace();
		}
		// Falls back to the default Object text when rendering throws.
		return super.toString();
	}

}
