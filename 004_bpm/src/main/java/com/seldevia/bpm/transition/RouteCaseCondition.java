/*
 * Stores a workflow transition condition as persistent attributes and evaluates it against a
 * transition state. A condition is either an attribute-value kind (attribute name, repeating flag
 * and a typed value) or an XPath kind (expression, value, schema datatype and namespaces), and
 * both kinds share an object alias and a relational operator. test checks which kind is valid,
 * resolves the alias to a workflow, work item, package component or package document, and hands
 * the stored values to a comparison object. Typed value setters also record a type code that
 * getValue reads back, and namespace prefixes and URIs live in two parallel repeating attributes
 * that must stay index-aligned. newTransitionCondition copies the stored state into a fresh
 * in-memory condition of the matching kind.
 */
package com.seldevia.bpm.transition;

import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfTransitionState;
import com.seldevia.fc.bpm.IDfXPathConditionEx;
import com.seldevia.fc.bpm.impl.transition.AttributeValueCondition;
import com.seldevia.fc.bpm.impl.transition.ITransitionConditionFactory;
import com.seldevia.fc.bpm.impl.transition.TransitionConditionHelper;
import com.seldevia.fc.bpm.impl.transition.XPathCondition;
import com.seldevia.fc.client.DfPersistentObject;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfProperties;
import com.seldevia.fc.common.IDfDynamicInheritance;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfProperties;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import org.w3c.dom.Document;

/**
 * Implementation of a Documentum BPM transition condition type.
 */
public class RouteCaseCondition extends DfPersistentObject implements IDfPredicate, IDfAttributeValueCondition, IDfXPathConditionEx, ITransitionConditionFactory, IDfDynamicInheritance {

    // Implementation attributes
    private static final String A_ATTRIBUTE_NAME = "a_attribute_name";

    private static final String A_REPEATING_ATTR_FLAG = "a_repeating_attr_flag";

    private static final String A_OBJECT_ALIAS = "a_object_alias";

    private static final String A_RELATIONAL_OP = "a_relational_op";

    /**
     * Holds the IDfValue type code that getValue uses to choose which of the typed value
     * attributes below to read; only the typed setters write it.
     */
    private static final String A_VALUE_TYPE = "a_value_type";

    /**
     * One slot per supported value type; only the slot named by a_value_type is ever read, so
     * stale values in the other slots are ignored.
     */
    private static final String A_BOOLEAN_VALUE = "a_boolean_value";

    private static final String A_DOUBLE_VALUE = "a_double_value";

    private static final String A_ID_VALUE = "a_id_value";

    private static final String A_INT_VALUE = "a_int_value";

    private static final String A_STRING_VALUE = "a_string_value";

    private static final String A_TIME_VALUE = "a_time_value";

    private static final String A_XPATH_EXPRESSION = "a_xpath_expression";

    private static final String A_XPATH_VALUE = "a_xpath_value";

    private static final String A_XPATH_DATATYPE = "a_xpath_datatype";

    /**
     * Parallel to the prefix attribute: entry i here is the URI for prefix i, and every namespace
     * method edits both attributes at the same index.
     */
    private static final String A_XPATH_NAMESPACE_URI = "a_xpath_namespace_uri";

    private static final String A_XPATH_NAMESPACE_PREFIX = "a_xpath_namespace_prefix";

    private static final String A_XPATH_DEF_NAMESPACE_URI = "a_xpath_def_namespace_uri";

    public RouteCaseCondition() {
    }

    public String getAttributeName() throws DfException {
        return getString(A_ATTRIBUTE_NAME);
    }

    public int getRepeatingAttributeFlag() throws DfException {
        return getInt(A_REPEATING_ATTR_FLAG);
    }

    public void setAttributeName(String name) throws DfException {
        if (name == null)
            throw new NullPointerException("name");
        setString(A_ATTRIBUTE_NAME, name);
    }

    /**
     * The flag is checked before it is written, so an invalid flag throws IllegalArgumentException
     * and leaves the stored attribute unchanged.
     */
    public void setRepeatingAttributeFlag(int flag) throws DfException {
        if (!TransitionConditionHelper.isValidRepeatingAttributeFlag(flag))
            throw new IllegalArgumentException("flag");
        setInt(A_REPEATING_ATTR_FLAG, flag);
    }

    public String getXPathExpression() throws DfException {
        return getString(A_XPATH_EXPRESSION);
    }

    public void setXPathExpression(String xpath) throws DfException {
        if (xpath == null)
            throw new NullPointerException("xpath");

        setString(A_XPATH_EXPRESSION, xpath);
    }

    public void setXPathValue(String value) throws DfException {
        if (value == null)
            throw new NullPointerException("value");

        setString(A_XPATH_VALUE, value);
    }

    public String getXPathValue() throws DfException {
        return getString(A_XPATH_VALUE);
    }

    public void setXSchemaDatatype(String datatype) throws DfException {
        if (datatype == null)
            throw new NullPointerException("datatype");

        setString(A_XPATH_DATATYPE, datatype);
    }

    public String getXSchemaDatatype() throws DfException {
        return getString(A_XPATH_DATATYPE);
    }

    public String getObjectAlias() throws DfException {
        return getString(A_OBJECT_ALIAS);
    }

    public void setObjectAlias(String alias) throws DfException {
        if (alias == null)
            throw new NullPointerException("alias");
        setString(A_OBJECT_ALIAS, alias);
    }

    public int getRelationalOperator() throws DfException {
        return getInt(A_RELATIONAL_OP);
    }

    public void setRelationalOperator(int operator) throws DfException {
        // Same guard as the repeating flag: an operator the helper rejects is never stored through
        // this setter.
        if (!TransitionConditionHelper.isValidRelationalOperator(operator))
            throw new IllegalArgumentException("operator");
        setInt(A_RELATIONAL_OP, operator);
    }

    /**
     * Picks the typed attribute from the stored type code. Any code outside the six cases, such as
     * an undefined type when no value was ever set, is logged and yields null, which
     * isValidAttributeCondition treats as invalid.
     */
    public IDfValue getValue() throws DfException {
        switch (getValueType()) {
            case IDfValue.DF_BOOLEAN:
                return getValue(A_BOOLEAN_VALUE);
            case IDfValue.DF_INTEGER:
                return getValue(A_INT_VALUE);
            case IDfValue.DF_STRING:
                return getValue(A_STRING_VALUE);
            case IDfValue.DF_ID:
                return getValue(A_ID_VALUE);
            case IDfValue.DF_TIME:
                return getValue(A_TIME_VALUE);
            case IDfValue.DF_DOUBLE:
                return getValue(A_DOUBLE_VALUE);
            default: {
                DfLogger.error(this, "Could not recover value of type=[{0}]", new String[]{Integer.toString(getValueType())}, null);
                return null;
            }
        }
    }

    /**
     * Writing the value and then the type code keeps the two in step. Example: after
     * setIntValue(5) and then setStringValue("x"), a_int_value still holds 5, but a_value_type is
     * DF_STRING, so getValue returns "x".
     */
    public void setBooleanValue(boolean value) throws DfException {
        setBoolean(A_BOOLEAN_VALUE, value);
        setValueType(IDfValue.DF_BOOLEAN);
    }

    public void setDoubleValue(double value) throws DfException {
        setDouble(A_DOUBLE_VALUE, value);
        setValueType(IDfValue.DF_DOUBLE);
    }

    public void setIdValue(IDfId value) throws DfException {
        setId(A_ID_VALUE, value);
        setValueType(IDfValue.DF_ID);
    }

    public void setIntValue(int value) throws DfException {
        setInt(A_INT_VALUE, value);
        setValueType(IDfValue.DF_INTEGER);
    }

    public void setStringValue(String value) throws DfException {
        setString(A_STRING_VALUE, value);
        setValueType(IDfValue.DF_STRING);
    }

    public void setTimeValue(IDfTime value) throws DfException {
        setTime(A_TIME_VALUE, value);
        setValueType(IDfValue.DF_TIME);
    }

    /**
     * Dispatches on the value's own data type to the matching typed setter so the type code is
     * updated too; an unsupported type throws before anything is written.
     */
    public void setValue(IDfValue value) throws DfException {
        if (value == null)
            throw new NullPointerException("value");

        switch (value.getDataType()) {
            case IDfValue.DF_BOOLEAN: {
                setBooleanValue(value.asBoolean());
                break;
            }
            case IDfValue.DF_INTEGER: {
                setIntValue(value.asInteger());
                break;
            }
            case IDfValue.DF_STRING: {
                setStringValue(value.asString());
                break;
            }
            case IDfValue.DF_ID: {
                setIdValue(value.asId());
                break;
            }
            case IDfValue.DF_TIME: {
                setTimeValue(value.asTime());
                break;
            }
            case IDfValue.DF_DOUBLE: {
                setDoubleValue(value.asDouble());
                break;
            }
            default:
                throw new IllegalArgumentException("value");
        }
    }

    /**
     * findString gives the prefix's index, or a negative number if it is absent. A known prefix
     * has its URI replaced at the same index, so prefixes stay unique. A new prefix is appended to
     * both lists together. Example: prefixes [a, b] with URIs [u1, u2]; setting b to u3 gives URIs
     * [u1, u3].
     */
    public void setXPathNamespace(String prefix, String uri) throws DfException {
        if (prefix == null)
            throw new NullPointerException("prefix");

        if (uri == null)
            throw new NullPointerException("uri");

        int i = findString(A_XPATH_NAMESPACE_PREFIX, prefix);

        if (i >= 0) {
            setRepeatingString(A_XPATH_NAMESPACE_URI, i, uri);
        } else {
            appendString(A_XPATH_NAMESPACE_PREFIX, prefix);
            appendString(A_XPATH_NAMESPACE_URI, uri);
        }
    }

    public void removeXPathNamespace(String prefix) throws DfException {
        if (prefix == null)
            throw new NullPointerException("prefix");

        int i = findString(A_XPATH_NAMESPACE_PREFIX, prefix);

        // Removing the same index from both lists keeps later pairs aligned after they shift down.
        if (i >= 0) {
            remove(A_XPATH_NAMESPACE_PREFIX, i);
            remove(A_XPATH_NAMESPACE_URI, i);
        }
    }

    public String getXPathNamespace(String prefix) throws DfException {
        if (prefix == null)
            throw new NullPointerException("prefix");

        int i = findString(A_XPATH_NAMESPACE_PREFIX, prefix);

        // An unknown prefix returns null instead of throwing.
        if (i >= 0) {
            return getRepeatingString(A_XPATH_NAMESPACE_URI, i);
        } else {
            return null;
        }
    }

    public IDfProperties getXPathNamespaces() throws DfException {
        IDfProperties properties = new DfProperties();

        // The loop is bounded by the prefix count and reads the URI at the same index, which
        // relies on the set and remove methods keeping both lists the same length.
        for (int i = 0; i < getValueCount(A_XPATH_NAMESPACE_PREFIX); i++) {
            properties.put(getRepeatingString(A_XPATH_NAMESPACE_PREFIX, i), getRepeatingString(A_XPATH_NAMESPACE_URI, i));
        }

        return properties;
    }

    public void setDefaultXPathNamespace(String uri) throws DfException {
        setString(A_XPATH_DEF_NAMESPACE_URI, uri);
    }

    public String getDefaultXPathNamespace() throws DfException {
        return getString(A_XPATH_DEF_NAMESPACE_URI);
    }

    /**
     * The order of the branches decides the target. The reserved aliases dm_workflow and
     * dmi_workitem select the workflow and the work item. Any other alias is used as a package
     * name. When a condition is valid as both kinds, attribute evaluation wins. An invalid
     * condition is logged and evaluates to false rather than throwing.
     */
    public boolean test(Object state) throws DfException {
        if (state == null)
            throw new NullPointerException("state");

        if (!(state instanceof IDfTransitionState))
            throw new IllegalArgumentException("state must be an instance of IDfTransitionState");

        DfLogger.debug(this, "Testing transition condition [{0}]", new String[]{toString()}, null);

        // Comparing from the literal side keeps a null alias from throwing here;
        // isValidAttributeCondition then rejects it anyway.
        if ("dm_workflow".equals(getObjectAlias()) && isValidAttributeCondition()) {
            return testAttributeValue(((IDfTransitionState) state).getWorkflow());
        } else if ("dmi_workitem".equals(getObjectAlias()) && isValidAttributeCondition()) {
            return testAttributeValue(((IDfTransitionState) state).getWorkitem());
        } else if (isValidAttributeCondition()) {
            return testAttributeValue(((IDfTransitionState) state).getPackageComponent(getObjectAlias()));
        } else if (isValidXPathCondition()) {
            return testXPath((IDfTransitionState) state, getObjectAlias());
        } else {
            DfLogger.error(this, "Invalid transition condition detected during evaluation: [{0}] - [{1}]", new String[]{getObjectId().toString(), toString()}, null);
            return false;
        }
    }

    /**
     * A null component, for example when no package component matches the alias, makes the
     * condition false.
     */
    private boolean testAttributeValue(IDfPersistentObject component) throws DfException {
        if (component == null)
            return false;

        // The comparison is built from the current attribute values on every call, so later setter
        // changes affect the next test without any cache to refresh.
        AttributeValueComparison comparison = new AttributeValueComparison(getAttributeName(), getRepeatingAttributeFlag(), getValue(), getRelationalOperator());

        return comparison.test(component);
    }

    /**
     * The alias doubles as the package name here; a null name or a package with no document both
     * yield false.
     */
    private boolean testXPath(IDfTransitionState state, String packageName) throws DfException {
        if (packageName == null)
            return false;

        Document document = state.getPackageDocument(packageName);

        if (document == null)
            return false;

        // The XPath value and schema datatype are passed as stored strings; the comparison object
        // receives the datatype to interpret the value.
        XPathComparison comparison = new XPathComparison(getXPathExpression(), getXPathValue(), getXSchemaDatatype(), getRelationalOperator());

        return comparison.test(document);
    }

    public IDfTransitionCondition newTransitionCondition() throws DfException {
        // Attribute kind takes precedence, matching test; any condition that is not a valid
        // attribute condition is copied as the XPath kind.
        if (isValidAttributeCondition()) {
            return newAttributeValueCondition();
        } else {
            return newXPathCondition();
        }
    }

    public boolean isValid() throws DfException {
        return isValidAttributeCondition() || isValidXPathCondition();
    }

    public boolean isValidAttributeCondition() throws DfException {
        // Requires the shared base checks, a non-blank attribute name, a flag the helper accepts,
        // and a value whose stored type code is one of the six supported types.
        return isValidBaseCondition() && getAttributeName() != null && getAttributeName().trim().length() > 0 && TransitionConditionHelper.isValidRepeatingAttributeFlag(getRepeatingAttributeFlag()) && getValue() != null && getValueType() != IDfValue.DF_UNDEFINED;
    }

    public boolean isValidXPathCondition() throws DfException {
        // The XPath value only has to be non-null, so an empty string is allowed, while the
        // expression and the datatype must contain non-whitespace text.
        return isValidBaseCondition() && getXPathExpression() != null && getXPathExpression().trim().length() > 0 && getXPathValue() != null && getXSchemaDatatype() != null && getXSchemaDatatype().trim().length() > 0;
    }

    /**
     * Renders alias.attribute plus repeating marker, or alias.xpath, or alias.? when neither is
     * set, then the operator and the value. A non-blank datatype switches the value part to the
     * XPath value with the datatype in brackets. A DfException is turned into a message string, so
     * this can be used in log calls without throwing.
     */
    public String toString() {
        try {

            StringBuffer buf = new StringBuffer();

            buf.append(getObjectAlias()).append(".");

            if (getAttributeName() != null && getAttributeName().trim().length() > 0) {
                buf.append(getAttributeName());
                buf.append(TransitionConditionHelper.getRepeatingAttributeString(getRepeatingAttributeFlag()));
            } else if (getXPathExpression() != null && getXPathExpression().trim().length() > 0) {
                buf.append(getXPathExpression());
            } else {
                buf.append("?");
            }

            buf.append(" ");
            buf.append(TransitionConditionHelper.getRelationalOperatorString(getRelationalOperator()));
            buf.append(" ");

            if (getXSchemaDatatype() != null && getXSchemaDatatype().trim().length() > 0) {
                buf.append(getXPathValue()).append(" [").append(getXSchemaDatatype()).append("]");
            } else {
                buf.append(TransitionConditionHelper.getValueString(getValue()));
            }

            return buf.toString();
        }
        catch (DfException e) {
            return getClass().getName() + " **exception during toString** " + e.getMessage();
        }
    }

    /**
     * Kept private so the type code changes only through the typed setters, which write a matching
     * value first.
     */
    private void setValueType(int type) throws DfException {
        setInt(A_VALUE_TYPE, type);
    }

    private int getValueType() throws DfException {
        return getInt(A_VALUE_TYPE);
    }

    /**
     * Checks shared by both kinds: an operator the helper accepts and a non-blank object alias.
     */
    private boolean isValidBaseCondition() throws DfException {
        return TransitionConditionHelper.isValidRelationalOperator(getRelationalOperator()) && getObjectAlias() != null && getObjectAlias().trim().length() > 0;
    }

    private IDfAttributeValueCondition newAttributeValueCondition() throws DfException {
        IDfAttributeValueCondition condition = new AttributeValueCondition();

        // Shared fields are copied first, then the kind-specific ones.
        initBaseConditionAttributes(condition);
        condition.setAttributeName(getAttributeName());
        condition.setRepeatingAttributeFlag(getRepeatingAttributeFlag());
        // Passes the typed value read through the stored type code, so the copy gets the same
        // value type as this object.
        condition.setValue(getValue());

        return condition;
    }

    private IDfXPathConditionEx newXPathCondition() throws DfException {
        IDfXPathConditionEx condition = new XPathCondition();

        initBaseConditionAttributes(condition);
        condition.setXPathExpression(getXPathExpression());
        condition.setXPathValue(getXPathValue());
        condition.setXSchemaDatatype(getXSchemaDatatype());
        condition.setDefaultXPathNamespace(getDefaultXPathNamespace());

        // Namespaces are copied through the properties map. Prefixes are kept unique by
        // setXPathNamespace, so no pair is lost when they become keys.
        IDfProperties ns = getXPathNamespaces();
        IDfList prefixes = ns.getProperties();

        for (int i = 0; i < prefixes.getCount(); i++) {
            // Each prefix's URI is looked up in the map by that prefix, so the order in which keys
            // are listed does not matter.
            condition.setXPathNamespace(prefixes.getString(i), ns.getString(prefixes.getString(i)));
        }

        return condition;
    }

    private void initBaseConditionAttributes(IDfTransitionCondition condition) throws DfException {
        // Used by both factory methods so both kinds carry the same alias and operator.
        condition.setObjectAlias(getObjectAlias());
        condition.setRelationalOperator(getRelationalOperator());
    }

}
