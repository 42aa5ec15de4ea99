package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.operator.RepeatFlag;
import com.seldevia.bpm.expression.operator.RepeatToken;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.IndexType;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * The Variable class represent the Simple variable, alias, performer, attribute
 * etc. E.g. p0.$performer$, $p0.identity$, $i_oid$ are represented with this
 * class. An attribute may carry a repeat index in brackets, e.g. i_vstamp(0).
 */
public class Variable implements ExpressionNode {

	/** The Alias name e.g. p0, performer, $p0.performer$, $p0.identity$ */
	private String aliasName;

	/** The attribute name $i_guid$, r_alias_set */
	private String attrName;

	/**
	 * The repeat flag holds the information about the value at the index
	 * provided. This flag is enabled only when attribute name provided is e.g
	 * i_vstamp[last] where last is the repeat flag
	 */
	private RepeatFlag repeatFlag;

	/**
	 * Bracket style used around the repeat flag, e.g. ( ) or [ ]
	 */
	private RepeatToken repeatToken;

	/**
	 * The alias type. E.g. p0.r_oid, will be Alias type Performer, $i_vstamp$,
	 * $performer$ is a generic data object
	 */
	private AliasType aliasType;

	/**
	 * Constructor for builder
	 * 
	 * @param builder
	 */
	private Variable(Builder builder) {
		this.aliasName = builder.aliasName;
		this.attrName = builder.attributeName;
		// Null from the builder becomes NONE and round brackets, so later repeat-flag formatting
		// never hits null.
		this.repeatFlag = builder.repeatFlag == null ? RepeatFlag.NONE : builder.repeatFlag;
		this.repeatToken = builder.repeatToken == null ? RepeatToken.ROUND_BRACKET_STYLE : builder.repeatToken;
		// Stays UNKNOWN when built without a process or process data.
		this.aliasType = AliasType.UNKNOWN;
	}
	
	private Variable(IDfSession session, ProcessData processData, boolean isVariableUsingStorageName, Builder builder) throws DfException {
		this(builder);
		this.aliasType = AliasType.getAliasType(processData, aliasName);
		if (isVariableUsingStorageName) {
			// The input name is a storage name, so it is mapped back to the attribute name; the
			// alias is left as is.
			this.attrName = ExpressionUtils.getAttributeName(session, processData, aliasName, builder.attributeName);
		}
	}

	/**
	 * The Constructor is used to find the Alias type if its performer, simple
	 * variable or generic data, and also converts the storage name to the
	 * attribute name.
	 * 
	 * @param process
	 * @param isVariableUsingStorageName
	 * @param builder
	 * @throws DfException
	 */
	private Variable(IDfProcessEx process, boolean isVariableUsingStorageName, Builder builder) throws DfException {
		this(builder);
		this.aliasType = AliasType.getAliasType(process, aliasName);
		if (isVariableUsingStorageName) {
			this.attrName = ExpressionUtils.getAttributeName(process, builder.aliasName, builder.attributeName);
		}

	}

	public AliasType getAliasType() {
		return this.aliasType;
	}

	public String getAliasName() {
		return this.aliasName;
	}

	public String getAttrName() {
		return this.attrName;
	}

	public RepeatFlag getRepeatFlag() {
		return this.repeatFlag;
	}

	/*
	 * Finds the datatype of this variable from the process definition.
	 */
	public int getDataType(IDfProcessEx process, IDfActivityEx activity) throws DfException {
		return ExpressionUtils.getAttributeType(process, activity, getAliasName(), getAttrName());
	}
	
	public int getDataType(IDfSession session, ProcessData processData) throws DfException {
		return ExpressionUtils.getAttributeType(session, processData, getAliasName(), getAttrName());
	}

	/**
	 * Returned repeat flag value e.g. (0), (first) etc. based on the
	 * useRepeatFlagCode flag
	 * 
	 * @return repeat flag String
	 */
	private String getRepeatFlagAsStr(boolean useRepeatFlagCode) {
		// An empty symbol means no repeat index, so nothing is appended.
		String repeatFlagStr = this.repeatFlag.getSymbol();

		if (StringUtils.isEmpty(repeatFlagStr)) {
			return "";
		} else {
			if (useRepeatFlagCode) {
				// Code form shows the flag's int value, e.g. "(0)"; the other form shows its
				// symbol, e.g. "(last)".
				return repeatToken.getStartBracket() + this.repeatFlag.getIntValue() + repeatToken.getEndBracket();
			} else {
				return repeatToken.getStartBracket() + repeatFlagStr + repeatToken.getEndBracket();
			}
		}
	}

	/**
	 * Get data leaf node equivalent to object
	 * 
	 * @return dataLeafNode
	 */
	public DataLeafNode getDataLeafNode() {
		DataLeafNode leafNode = ProcessFactory.eINSTANCE.createDataLeafNode();
		leafNode.setDataItem(aliasName);
		// Simple variables and process parameters carry no attribute name
		if (getAliasType() != AliasType.SIMPLE_VARIABLE && getAliasType() != AliasType.PROCESS_PARAMETER) {
			leafNode.setAttribute(attrName);
		}
		// Index type and index are always copied, even for NONE.
		leafNode.setAttributeIndexType(repeatFlag.getIndexType());
		leafNode.setAttributeIndex(repeatFlag.getIntValue());
		return leafNode;
	}

	public String toString(IDfSession session, ProcessData processData, boolean useStorageName,
			boolean useRepeatFlagCode) throws DfException {
		if (useStorageName) {
			return toString(getAliasName(), ExpressionUtils.getStorageName(session, processData, getAliasName(), getAttrName()),
					useRepeatFlagCode);
		} else {
			return toString(getAliasName(), getAttrName(), useRepeatFlagCode);
		}
	}
	
	/**
	 * @param process
	 * @param useStorageName
	 * @param useRepeatFlagCode
	 * @return variable as string
	 * @throws DfException
	 */
	public String toString(IDfProcessEx process, boolean useStorageName, boolean useRepeatFlagCode) throws DfException {
		if (useStorageName) {
			return toString(getAliasName(), ExpressionUtils.getStorageName(process, getAliasName(), getAttrName()),
					useRepeatFlagCode);
		} else {
			return toString(getAliasName(), getAttrName(), useRepeatFlagCode);
		}
	}

	public String toString(String aliasName, String attrName, boolean useRepeatFlagCode) {
		// An empty attribute prints only the alias, e.g. "Var0(0)" instead of "Var0.(0)".
		if (!StringUtils.isEmpty(attrName)) {
			return aliasName + "." + attrName + getRepeatFlagAsStr(useRepeatFlagCode);
		} else {
			return aliasName + getRepeatFlagAsStr(useRepeatFlagCode);
		}
	}

	@Override
	public String toString() {
		return toString(getAliasName(), getAttrName(), false);
	}

	public String toString(boolean useRepeatCode) {
		return toString(getAliasName(), getAttrName(), useRepeatCode);
	}

	public static class Builder {
		private String aliasName;
		private String attributeName;
		private RepeatFlag repeatFlag = RepeatFlag.NONE;
		private RepeatToken repeatToken = null;
		
		public Builder() {
			
		}

		public Builder setAliasName(String aliasName) {
			this.aliasName = aliasName;
			return this;
		}

		public Builder setAttributeName(String attributeName) {
			this.attributeName = attributeName;
			return this;
		}

		public Builder setRepeatFlag(RepeatFlag repeatFlag) {
			this.repeatFlag = repeatFlag;
			return this;
		}

		public Builder setRepeatFlag(int attrIndex) {
			this.repeatFlag = RepeatFlag.getRepeatFlag(attrIndex);
			return this;
		}

		public Builder setRepeatFlag(String attrIndex) {
			this.repeatFlag = RepeatFlag.getRepeatFlag(attrIndex);
			return this;
		}

		public Builder setRepeatToken(RepeatToken repeatToken) {
			this.repeatToken = repeatToken;
			return this;
		}
		
		public Builder setDataLeafNode(DataLeafNode dataLeafNode) {
			this.aliasName =  dataLeafNode.getDataItem();
			this.attributeName = dataLeafNode.getAttribute();
			// An absolute index maps from its number; any other index type maps from its type's
			// value.
			if (dataLeafNode.getAttributeIndexType() == IndexType.ABSOLUTE_INDEX) {
				this.repeatFlag = RepeatFlag.getRepeatFlag(dataLeafNode.getAttributeIndex());
			} else {
				this.repeatFlag = RepeatFlag.getRepeatFlag(dataLeafNode.getAttributeIndexType().getValue());
			}
			return this;
		}

		/**
		 * Strips the surrounding $ signs of a performer token before parsing it
		 * 
		 * @param varToken
		 * @return builder instance
		 */
		public Builder parsePerformer(String varToken) {
			// The length check keeps a lone "$" or "$$" from reducing to an empty string, which
			// parseString rejects.
			if (varToken.startsWith("$")
					&& varToken.endsWith("$") && varToken.length() >= 3) {

				String variable = varToken.substring(1, varToken.length() - 1);
				return parseString(variable);
			}
			return parseString(varToken);
		}

		/**
		 * Parse string and build variable
		 * 
		 * @param variable
		 * @return builder instance
		 */
		public Builder parseString(String variable) {
			assert !StringUtils.isEmpty(variable) : "String cannot be null";
			String attributeName;
			// Only the first two dot-separated parts are used; "a.b.c" gives alias "a" and
			// attribute "b".
			if (variable.contains(".")) {
				attributeName = variable.split("\\.")[1];
			} else {
				attributeName = variable;
			}

			// Special handling on attribute name
			// Find out if attribute contains any kind of bracket
			if (RepeatToken.containsRepeatTokens(attributeName)) {
				repeatToken = RepeatToken.getRepeatToken(attributeName);
				// Get variable without bracket
				int bracketStartIndex = attributeName.indexOf(repeatToken.getStartBracket());
				// Find next of bracket start index
				int bracketEndIndex = attributeName.indexOf(repeatToken.getEndBracket(), bracketStartIndex);
				if (bracketEndIndex < bracketStartIndex) {
					throw new ParseException("( and ) brackets are not possitioned correctly for: " + variable);
				}

				String repeatStr = attributeName.substring(bracketStartIndex + 1, bracketEndIndex);
				// Numeric text such as "0" is taken as an index; anything else, such as "last", is
				// looked up as a named flag.
				if (StringUtils.isInt(repeatStr)) {
					this.repeatFlag = RepeatFlag.getRepeatFlag(Integer.parseInt(repeatStr));
				} else {
					this.repeatFlag = RepeatFlag.getRepeatFlag(repeatStr);
				}
				// The bracket and what follows it are cut off: "i_vstamp(0)" becomes "i_vstamp".
				attributeName = attributeName.substring(0, bracketStartIndex);
			}

			if (variable.contains(".")) {
				this.aliasName = variable.split("\\.")[0];
				this.attributeName = attributeName;
			} else {
				// With no dot the name is the alias, and the attribute name stays whatever was set
				// before.
				this.aliasName = attributeName;
			}

			return this;
		}

		/**
		 * Build object
		 * 
		 * @param session
		 * @param processData
		 * @param isVariableUsingStorageName
		 * @return variable
		 * @throws DfException
		 */
		public Variable build(IDfSession session, ProcessData processData, boolean isVariableUsingStorageName) throws DfException {
			return new Variable(session, processData, isVariableUsingStorageName, this);
		}
		
		/**
		 * Build object
		 * 
		 * @param dfProcess
		 * @param isVariableUsingStorageName
		 * @return variable
		 * @throws DfException
		 */
		public Variable build(IDfProcessEx dfProcess, boolean isVariableUsingStorageName) throws DfException {
			return new Variable(dfProcess, isVariableUsingStorageName, this);
		}

		public Variable build() {
			return new Variable(this);
		}
	}
}
