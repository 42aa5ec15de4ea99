package com.seldevia.bpm.transition;

import com.seldevia.bpm.IDfProcessParameterMetaData;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.ProcessDataHelper;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfTransitionState;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.bpm.impl.transition.AttributeValueCondition;
import com.seldevia.fc.bpm.impl.transition.ITransitionConditionFactory;
import com.seldevia.fc.bpm.impl.transition.TransitionConditionHelper;
import com.seldevia.fc.bpm.impl.transition.XPathCondition;
import com.seldevia.fc.client.DfPersistentObject;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfDynamicInheritance;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import org.w3c.dom.Document;

/**
 * This is the transition condition module in which all comparison tests are done.
 */
public class TransitionCondition extends DfPersistentObject
	implements IDfPredicate,
		       IDfAttributeValueCondition,
		       IDfXPathCondition,
		       ITransitionConditionFactory,
			   IDfDynamicInheritance {

	private static final String R_ATTRIBUTE_NAME	   = "r_attribute_name";
	private static final String R_REPEATING_ATTR_FLAG  = "r_repeating_attr_flag";
	private static final String R_OBJECT_ALIAS         = "r_object_alias";
	private static final String R_RELATIONAL_OP        = "r_relational_op";
	private static final String R_VALUE_TYPE           = "r_value_type";
	private static final String R_BOOLEAN_VALUE        = "r_boolean_value";
	private static final String R_DOUBLE_VALUE         = "r_double_value";
	private static final String R_ID_VALUE             = "r_id_value";
	private static final String R_INT_VALUE            = "r_int_value";
	private static final String R_STRING_VALUE         = "r_string_value";
	private static final String R_TIME_VALUE           = "r_time_value";
	private static final String R_XPATH_EXPRESSION     = "r_xpath_expression";
	private static final String R_XPATH_VALUE          = "r_xpath_value";
	private static final String R_XPATH_DATATYPE       = "r_xpath_datatype";

	/**
	 * Gets attribute name
	 */
	public String getAttributeName() throws DfException {
		return getString(R_ATTRIBUTE_NAME);
	}

	/**
	 * Gets the repeating attribute flag.
	 */
	public int getRepeatingAttributeFlag() throws DfException {
		return getInt(R_REPEATING_ATTR_FLAG);
	}

	/**
	 * Sets attribute name.
	 *
	 * @param		attributeName
	 * @undocumented
	 * @exception 	DfException
	 */
	public void setAttributeName(String attributeName) throws DfException {
		if (attributeName == null) {
			throw (new NullPointerException("name"));
		}
		setString(R_ATTRIBUTE_NAME, attributeName);
	}

	/**
	 * Sets repeating attribute flag.
	 *
	 * @param		repeatingAttrFlag
	 * @undocumented
	 * @exception	DfException
	 */
	public void setRepeatingAttributeFlag(int repeatingAttrFlag) throws DfException {
		if (TransitionConditionHelper.isValidRepeatingAttributeFlag(repeatingAttrFlag) == false) {
			throw (new IllegalArgumentException("flag"));
		}
		setInt(R_REPEATING_ATTR_FLAG, repeatingAttrFlag);
	}

	/**
	 * Returns xpath expression
	 */
	public String getXPathExpression() throws DfException {
		return this.getString(R_XPATH_EXPRESSION);
	}

	/**
	 * Sets xpath expression.
	 *
	 * @param		xpathExpression
	 * @undocumented
	 * @exception	DfException
	 */
	public void setXPathExpression(String xpathExpression) throws DfException {
		if (xpathExpression == null) {
			throw (new NullPointerException("xpath"));
		}
		setString(R_XPATH_EXPRESSION, xpathExpression);
	}

	/**
	 * Sets xpath value.
	 *
	 * @param		xpathValue
	 * @undocumented
	 * @exception	DfException
	 */
	public void setXPathValue(String xpathValue) throws DfException {
		if (xpathValue == null) {
			throw (new NullPointerException("value"));
		}
		setString(R_XPATH_VALUE, xpathValue);
	}

	/**
	 * Returns xpath value.
	 */
	public String getXPathValue() throws DfException {
		return this.getString(R_XPATH_VALUE);
	}

	/**
	 * Sets xschema data type.
	 *
	 * @param		xschemaDatatype
	 * @undocumented
	 * @exception	DfException
	 */
	public void setXSchemaDatatype(String xschemaDatatype) throws DfException {
		if (xschemaDatatype == null) {
			throw (new NullPointerException("datatype"));
		}
		setString(R_XPATH_DATATYPE, xschemaDatatype);
	}

	/**
	 * Returns xschema data type.
	 */
	public String getXSchemaDatatype() throws DfException {
		return this.getString(R_XPATH_DATATYPE);
	}

	/**
	 * Returns object alias
	 */
	public String getObjectAlias() throws DfException {
		return this.getString(R_OBJECT_ALIAS);
	}

	/**
	 * Sets Object alias.
	 *
	 * @param		objectAlias
	 * @undocumented
	 * @exception	DfException
	 */
	public void setObjectAlias(String objectAlias) throws DfException {
		if (objectAlias == null) {
			throw (new NullPointerException("alias"));
		}
		setString(R_OBJECT_ALIAS, objectAlias);
	}

	/**
	 * Returns relational operator
	 */
	public int getRelationalOperator() throws DfException {
		return this.getInt(R_RELATIONAL_OP);
	}

	/**
	 * This method sets the relation.
	 * <p>
	 * The parameter must be a valid relational operator.
	 *
	 * @param		relationalOperator
	 * @undocumented
	 * @exception	DfException 	if setting the relational operator failed.
	 */
	public void setRelationalOperator(int relationalOperator) throws DfException {
		if (TransitionConditionHelper.isValidRelationalOperator(relationalOperator) == false) {
			throw (new IllegalArgumentException("operator"));
		}
		setInt(R_RELATIONAL_OP, relationalOperator);
	}

	/**
	 * Gets the value depending on the stored value type. The value type determines
	 * which of the internal value fields is read, e.g. if type is IDfId,
	 * then ID value is returned.
	 *
	 * @return IDfValue
	 */
	public IDfValue getValue() throws DfException {
		// The value type chooses which of the six typed fields is read, so a value stored in one
		// field is invisible once the type names another.
		IDfValue    value = null;
		switch(this.getValueType()) {
			case IDfValue.DF_BOOLEAN:
				value = this.getValue(R_BOOLEAN_VALUE);
				break;
			case IDfValue.DF_INTEGER:
				value = this.getValue(R_INT_VALUE);
				break;
			case IDfValue.DF_STRING:
				value = this.getValue(R_STRING_VALUE);
				break;
			case IDfValue.DF_ID:
				value = this.getValue(R_ID_VALUE);
				break;
			case IDfValue.DF_DOUBLE:
				value = this.getValue(R_DOUBLE_VALUE);
				break;
			case IDfValue.DF_TIME:
				value = this.getValue(R_TIME_VALUE);
				break;
			// An unknown or undefined type yields null, which also makes isValidAttributeCondition
			// false.
			default:
				value = null;
				DfLogger.error(this, "Could not recover value of type=[{0}]",
							   new String[] {Integer.toString(this.getValueType())},
							   null);
				break;
		}
		return (value);
	}

	/**
	 * Sets the boolean value.
	 * @param value 	the value
	 */
	public void setBooleanValue(boolean value) throws DfException {
		// The value is written before the type, so if writing the value throws, the stored type
		// still points at the previous field.
		this.setBoolean(R_BOOLEAN_VALUE, value);
		this.setValueType(IDfValue.DF_BOOLEAN);
	}

	/**
	 * Sets the double value.
	 * @param value 	the value
	 */
	public void setDoubleValue(double value) throws DfException {
		this.setDouble(R_DOUBLE_VALUE, value);
		this.setValueType(IDfValue.DF_DOUBLE);
	}

	/**
	 * Sets the id value.
	 * @param value 	ID value
	 */
	public void setIdValue(IDfId value) throws DfException {
		this.setId(R_ID_VALUE, value);
		this.setValueType(IDfValue.DF_ID);
	}

	/**
	 * Sets the integer value.
	 * @param value 	the value
	 */
	public void setIntValue(int value) throws DfException {
		this.setInt(R_INT_VALUE, value);
		this.setValueType(IDfValue.DF_INTEGER);
	}

	/**
	 * Sets the string value.
	 * @param value 	the value
	 */
	public void setStringValue(String value) throws DfException {
		// A null string is passed through unchecked here, unlike the other setters of this class,
		// and still marks the type as DF_STRING.
		this.setString(R_STRING_VALUE, value);
		this.setValueType(IDfValue.DF_STRING);
	}

	/**
	 * Sets the time value.
	 * @param value 	the value
	 */
	public void setTimeValue(IDfTime value) throws DfException {
		this.setTime(R_TIME_VALUE, value);
		this.setValueType(IDfValue.DF_TIME);
	}

	/**
	 * Sets a value based on the type of the {@link IDfValue} object.
	 *
	 * @param      	value
	 * @undocumented
	 * @exception	DfException
	 */
	public void setValue(IDfValue value) throws DfException {
		if (value == null) {
			throw (new NullPointerException("value"));
		}
		// Each branch delegates to a typed setter so the value type is always updated along with
		// the value; any other data type is rejected.
		switch(value.getDataType()) {
			case IDfValue.DF_BOOLEAN:
				this.setBooleanValue(value.asBoolean());
				break;
			case IDfValue.DF_INTEGER:
				this.setIntValue(value.asInteger());
				break;
			case IDfValue.DF_STRING:
				this.setStringValue(value.asString());
				break;
			case IDfValue.DF_ID:
				this.setIdValue(value.asId());
				break;
			case IDfValue.DF_DOUBLE:
				this.setDoubleValue(value.asDouble());
				break;
			case IDfValue.DF_TIME:
				this.setTimeValue(value.asTime());
				break;
			default:
				throw (new IllegalArgumentException("value"));
		}
	}

	/**
	 * @undocumented
	 */
	public boolean test(Object state) throws DfException {
		// Only an IDfTransitionState is accepted because workflow, work item, package and process
		// data lookups all go through it.
		if (state == null) {
			throw (new NullPointerException("state"));
		}
		if (!(state instanceof IDfTransitionState)) {
			throw (new IllegalArgumentException("state must be an instance of IDfTransitionState"));
		}
		DfLogger.debug(this, "Testing transition condition [{0}]", new String[] { this.toString() }, null);
		// The alias "dm_workflow" tests the workflow object itself and "dmi_workitem" tests the
		// current work item; any other alias is first tried as a package name.
		if ("dm_workflow".equals(this.getObjectAlias()) && this.isValidAttributeCondition()) {
			return (this.testAttributeValue(((IDfTransitionState)state).getWorkflow()));
		}
		if ("dmi_workitem".equals(this.getObjectAlias()) && this.isValidAttributeCondition()) {
			return (this.testAttributeValue(((IDfTransitionState)state).getWorkitem()));
		}
		// Attribute conditions are checked before XPath ones, so a record that satisfies both
		// rules is always evaluated as an attribute condition.
		if (this.isValidAttributeCondition()) {
			try {
				// If no package has this alias the lookup throws, and the catch below treats the
				// alias as process data, so a DfException here does not end the test.
				return (this.testAttributeValue(((IDfTransitionState)state).getPackageComponent(this.getObjectAlias())));
			} catch (DfException dfe) {
				// The alias is not a package, so it refers to process data
				IDfWorkflowEx workflowEx = (IDfWorkflowEx)((IDfTransitionState)state).getWorkflow();
				// Process parameters and process variables share the alias space; a parameter
				// match wins, and anything else is treated as a variable.
				if (ProcessDataHelper.isAliasNameProcessParameter(workflowEx, getObjectAlias())) {
					return (testProcessParamValue(workflowEx));
				} else {
					return (testProcessVarValue(workflowEx));
				}
			}
		} else if (this.isValidXPathCondition()) {
			return (this.testXPath((IDfTransitionState)state, this.getObjectAlias()));
		}
		// Reached only when the record is neither a valid attribute nor a valid XPath condition;
		// the transition is then treated as not taken rather than raising an error.
		DfLogger.error(this, "Invalid transition condition detected during evaluation: [{0}] - [{1}]", new String[] {this.getObjectId().toString(), this.toString()}, null);
		return (false);
	}

	/**
	 * Tests the process parameter attribute value
	 * @param workflowEx The IDfWorkflowEx object
	 */
	private boolean testProcessParamValue(IDfWorkflowEx workflowEx)
	throws DfException {
		IDfProcessParameterMetaData paramMetaData =
			ProcessDataHelper.getProcessParameterMetaData(workflowEx, getObjectAlias());
		ProcessParamAttrValueComparison comparison =
			new ProcessParamAttrValueComparison(getRepeatingAttributeFlag(),
												getValue(),
												getRelationalOperator());
		return (comparison.test(paramMetaData));
	}

	/**
	 * Tests the process variable attribute value
	 * @param workflowEx The IDfWorkflowEx object
	 */
	private boolean testProcessVarValue(IDfWorkflowEx workflowEx)
	throws DfException {
		// A missing workflow makes the condition false instead of throwing.
		if (workflowEx == null) {
			return (false);
		}
		IDfProcessVariableMetaData varMetaData = ProcessDataHelper.getProcessVariableMetaData(workflowEx.getSession(), workflowEx.getProcessId(), getObjectAlias());
		ProcessVarAttrValueComparison comparison =
			new ProcessVarAttrValueComparison(varMetaData,
											  this.getAttributeName(),
											  this.getRepeatingAttributeFlag(),
											  this.getValue(),
											  this.getRelationalOperator());
		return (comparison.test(workflowEx));
	}

	/**
	 * Tests the attribute value condition.
	 *
	 * @param		pObj
	 * @undocumented
	 * @exception	DfException
	 */
	private boolean testAttributeValue(IDfPersistentObject pObj)
	throws DfException {
		// A null target object, such as a missing work item, makes the condition false.
		if (pObj == null) {
			return (false);
		}
		AttributeValueComparison comparison =
			new AttributeValueComparison(this.getAttributeName(),
										 this.getRepeatingAttributeFlag(),
										 this.getValue(),
										 this.getRelationalOperator());
		return (comparison.test(pObj));
	}

	/**
	 * Tests the XPath condition. The named object corresponding to the
	 * alias is queried to get the xml content of the alias (package).
	 *
	 * @undocumented
	 */
	private boolean testXPath(IDfTransitionState state, String alias)
	throws DfException {
		// A missing alias or a package without an XML document makes the condition false rather
		// than an error.
		if (alias == null) {
			return (false);
		}
	    Document xml = state.getPackageDocument(alias);
	    if (xml == null) {
	    	return (false);
	    }
	    XPathComparison comp = new XPathComparison(this.getXPathExpression(), this.getXPathValue(), this.getXSchemaDatatype(), this.getRelationalOperator());
	    return (comp.test(xml));
	}

	/**
	 * Creates a new transition condition object equivalent to this one.
	 *
	 * @return  	IDfTransitionCondition
	 * @undocumented
	 * @exception	DfException
	 */
	public IDfTransitionCondition newTransitionCondition() throws DfException {
		// Anything that is not a valid attribute condition is copied as an XPath condition, even
		// if it is not a valid XPath condition either.
		return ((this.isValidAttributeCondition()) ? (this.newAttributeValueCondition()) : (this.newXPathCondition()));
	}

	/**
	 * Checks if this condition is valid.
	 *
	 * @undocumented
	 * @exception	DfException
	 */
	public boolean isValid() throws DfException {
	    return (this.isValidAttributeCondition() || this.isValidXPathCondition());
	}

	/** Checks if it is a valid attribute condition */
	public boolean isValidAttributeCondition() throws DfException {
		// Requires a valid base, a non-blank attribute name, a valid repeating flag and a stored
		// value whose type is defined.
		return	(this.isValidBaseCondition() &&
				 this.getAttributeName() != null &&
				 this.getAttributeName().trim().length() > 0 &&
				 TransitionConditionHelper.isValidRepeatingAttributeFlag(this.getRepeatingAttributeFlag()) &&
				 this.getValue() != null &&
				 this.getValueType() != IDfValue.DF_UNDEFINED);
	}

	/** Checks if it is a valid XPath condition */
	public boolean isValidXPathCondition() throws DfException {
		// An empty XPath value is allowed here, since only null is excluded; the expression and
		// datatype must be non-blank.
		return	(this.isValidBaseCondition() &&
				 this.getXPathExpression() != null &&
				 this.getXPathExpression().trim().length() > 0 &&
				 this.getXPathValue() != null &&
				 this.getXSchemaDatatype() != null &&
				 this.getXSchemaDatatype().trim().length() > 0);
	}

	/**
	 * Returns a string representation of this condition
	 *
	 */
	@Override
	public String toString() {
		// Every getter can throw DfException, so the whole text is built inside the try and a
		// failure returns a marker string instead of propagating.
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(this.getObjectAlias()).append(".");
			// Attribute name takes precedence over the XPath expression, matching the evaluation
			// order in test; "?" marks a record with neither.
			if (this.getAttributeName() != null && this.getAttributeName().trim().length() > 0) {
				buf.append(this.getAttributeName());
				buf.append(TransitionConditionHelper.getRepeatingAttributeString(this.getRepeatingAttributeFlag()));
			} else if (this.getXPathExpression() != null && this.getXPathExpression().trim().length() > 0) {
				buf.append(this.getXPathExpression());
			} else {
				buf.append("?");
			}
			buf.append(" ");
			buf.append(TransitionConditionHelper.getRelationalOperatorString(this.getRelationalOperator()));
			buf.append(" ");
			// A non-blank datatype marks an XPath condition, so its text value and datatype are
			// shown instead of the typed value.
			if (this.getXSchemaDatatype() != null && this.getXSchemaDatatype().trim().length() > 0) {
				buf.append(this.getXPathValue()).append(" [").append(this.getXSchemaDatatype()).append("]");
			} else {
				buf.append(TransitionConditionHelper.getValueString(this.getValue()));
			}
			return (buf.toString());
		} catch(DfException dfe) {
			return (this.getClass().getName() + " **exception during toString** " + dfe.getMessage());
		}
	}

	/**
	 * @undocumented
	 */
	private void setValueType(int valueType) throws DfException {
		this.setInt(R_VALUE_TYPE, valueType);
	}

	/**
	 * @undocumented
	 */
	private int getValueType() throws DfException {
		return (this.getInt(R_VALUE_TYPE));
	}

	/**
	 * @undocumented
	 */
	private boolean isValidBaseCondition() throws DfException {
		// Both condition kinds need a valid relational operator and a non-blank object alias.
		return	(TransitionConditionHelper.isValidRelationalOperator(this.getRelationalOperator()) &&
				 (this.getObjectAlias() != null &&
				  this.getObjectAlias().trim().length() > 0));
	}

	/**
	 * @undocumented
	 */
	private IDfAttributeValueCondition newAttributeValueCondition()
	throws DfException {
		IDfAttributeValueCondition condition = new AttributeValueCondition();
		// Alias and operator are copied first, as shared by both condition kinds; the copy's
		// setters apply their own checks to each field.
		this.initBaseConditionAttributes(condition);
		condition.setAttributeName(this.getAttributeName());
		condition.setRepeatingAttributeFlag(this.getRepeatingAttributeFlag());
		condition.setValue(this.getValue());
	    return (condition);
	}

	/**
	 * Creates an equivalent XPath condition object from this object.
	 *
	 * @return 	IDfXPathCondition
	 * @undocumented
	 * @exception	DfException
	 */
	private IDfXPathCondition newXPathCondition() throws DfException {
	    IDfXPathCondition condition = new XPathCondition();
	    this.initBaseConditionAttributes(condition);
	    condition.setXPathExpression(this.getXPathExpression());
	    condition.setXPathValue(this.getXPathValue());
	    condition.setXSchemaDatatype(this.getXSchemaDatatype());
	    return (condition);
	}

	/**
	 * @undocumented
	 */
	private void initBaseConditionAttributes(IDfTransitionCondition c)
	throws DfException {
	    c.setObjectAlias(this.getObjectAlias());
	    c.setRelationalOperator(this.getRelationalOperator());
	}

}
