package com.seldevia.bpm.expression.wrapper;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.ExpressionNode;
import com.seldevia.bpm.expression.Value;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.text.MessageFormat;

/**
 * Wrapper Class for IDfAttributeValueCondition which represents the As-Is Expression.
 */
public class AttributeCondition {

    /**
     * This is message formatting for represented attribute condition: lhs, operator symbol, rhs.
     */
    private static MessageFormat asString = new MessageFormat("{0} {1} {2}");

    private int relationalOperator;

    private Variable lhsVariable;

    private Value rhsValue;

    private Variable rhsVariable;

    /**
     * When true, rhsVariable holds the right-hand side and rhsValue stays null; when false, the
     * reverse. Every reader of the right-hand side branches on this flag.
     */
    private boolean isRHSVariable;

    public AttributeCondition(IDfProcessEx process, IDfAttributeValueCondition attributeValueCondition)
            throws DfException {
        // The repeat flag is copied as the raw int from the server condition, and the build call
        // resolves the left-hand variable against the process.
        this.lhsVariable = new Variable.Builder().setAliasName(attributeValueCondition.getObjectAlias()).setAttributeName(attributeValueCondition.getAttributeName())
                .setRepeatFlag(attributeValueCondition.getRepeatingAttributeFlag()).build(process, true);

        this.relationalOperator = attributeValueCondition.getRelationalOperator();
        // A condition read back from the server always has a literal right-hand side, so no
        // variable branch is needed here.
        this.rhsValue = new Value(attributeValueCondition.getValue());
        this.isRHSVariable = false;
    }

    /**
     * @param process
     * @param aliasName
     * @param storageName        : storage name of the attribute.
     * @param repeatFlag
     * @param relationalOperator
     * @param dataType           : data type of rhsValue. see DfValue
     * @param value              : right hand side of relational operator
     * @throws DfException
     */
    public AttributeCondition(IDfProcessEx process, String aliasName, String storageName, int repeatFlag, int relationalOperator, int dataType, String value)
            throws DfException {
        this.lhsVariable = new Variable.Builder().setAliasName(aliasName).setAttributeName(storageName).setRepeatFlag(repeatFlag).build(process, true);

        this.relationalOperator = relationalOperator;
        this.rhsValue = new Value(dataType, value);
        this.isRHSVariable = false;
    }

    /**
     * create an instance of the class from the given lhs and rhs nodes.
     *
     * @param process
     * @param activity
     * @param lhs
     * @param relationalOperator
     * @param rhs
     * @throws DfException
     */
    public AttributeCondition(IDfProcessEx process, IDfActivityEx activity, ExpressionNode lhs, int relationalOperator, ExpressionNode rhs)
            throws DfException {
        // Callers must pass a Variable as lhs, or this cast throws ClassCastException.
        this.lhsVariable = (Variable) lhs;
        this.relationalOperator = relationalOperator;
        // If rhs is neither a Variable nor a Value, both right-hand fields stay null and the flag
        // stays false, so later toString and getAttributeValueCondition calls fail on the null
        // value.
        if (rhs instanceof Variable) {
            this.rhsVariable = (Variable) rhs;
            this.isRHSVariable = true;
        } else if (rhs instanceof Value) {
            this.rhsValue = (Value) rhs;
            this.isRHSVariable = false;
        }
    }

    public AttributeCondition(IDfSession session, ProcessData processData, ExpressionNode lhs, int relationalOperator, ExpressionNode rhs)
            throws DfException {
        this.lhsVariable = (Variable) lhs;
        this.relationalOperator = relationalOperator;
        if (rhs instanceof Variable) {
            this.rhsVariable = (Variable) rhs;
            this.isRHSVariable = true;
        } else if (rhs instanceof Value) {
            int dataType;
            // With no process data the literal keeps its own data type; otherwise it is retyped to
            // the left-hand attribute's type so the comparison matches that attribute.
            if (processData == null) {
                dataType = ((Value) rhs).getDataType();
            } else {
                dataType = lhsVariable.getDataType(session, processData);
            }
            // A new Value is built rather than reusing rhs, so the caller's node keeps its
            // original type.
            this.rhsValue = new Value(dataType, ((Value) rhs).getValue());
            this.isRHSVariable = false;
        }
    }

    public AttributeCondition(Variable lhsVariable, int relationalOperator, Value rhsValue) {
        this.lhsVariable = lhsVariable;
        this.relationalOperator = relationalOperator;
        this.rhsValue = rhsValue;
        this.isRHSVariable = false;
    }

    public AttributeCondition(Variable lhsVariable, int relationalOperator, Variable rhsVariable) {
        this.lhsVariable = lhsVariable;
        this.relationalOperator = relationalOperator;
        this.rhsVariable = rhsVariable;
        this.isRHSVariable = true;
    }

    /**
     * @return relational operator
     */
    public int getRelationalOperator() {
        return relationalOperator;
    }

    public Variable getLhsVariable() {
        return lhsVariable;
    }

    public Value getRhsValue() {
        return rhsValue;
    }

    public Variable getRhsVariable() {
        return rhsVariable;
    }

    /**
     * Gives attribute value condition for activity.
     *
     * @param process
     * @param activity
     * @return IDfAttributeValueCondition
     * @throws DfException
     */
    public IDfAttributeValueCondition getAttributeValueCondition(IDfProcessEx process, IDfActivityEx activity)
            throws DfException {
        // The server condition can only compare an attribute with a literal, so a
        // variable-to-variable condition is rejected before any server object is created.
        if (this.isRHSVariable) {
            throw new DfException("This Condition type is not supported: " + toString(process, false));
        }
        IDfAttributeValueCondition attrValueCondition = activity.newAttributeValueCondition();

        // set object alias
        attrValueCondition.setObjectAlias(this.lhsVariable.getAliasName());

        // set attribute name
        String storageAttrName = ExpressionUtils.getStorageName(process, this.lhsVariable.getAliasName(), this.lhsVariable.getAttrName());
        attrValueCondition.setAttributeName(storageAttrName);

        // set attribute repeat flag
        attrValueCondition.setRepeatingAttributeFlag(this.lhsVariable.getRepeatFlag().getIntValue());

        // assign value
        attrValueCondition.setValue(this.rhsValue.getDfValue());

        // set relational operator
        attrValueCondition.setRelationalOperator(this.relationalOperator);

        return attrValueCondition;
    }

    /**
     * Gives attribute condition as string
     *
     * @param process
     * @param useStorageName
     * @return Attribute Condition in String representation.
     * @throws DfException
     */
    public String toString(IDfProcessEx process, boolean useStorageName) throws DfException {

        String rhs;
        if (isRHSVariable)
            rhs = this.rhsVariable.toString(process, useStorageName, false);
        else
            rhs = this.rhsValue.toString();
        // For example, lhs "pkg.title", operator symbol "=", rhs "abc" format as "pkg.title =
        // abc".
        return asString.format(new String[]{this.lhsVariable.toString(process, useStorageName, false), RelationalOperator.getRelationalOperator(this.relationalOperator).getSymbol(), rhs}); //$NON-NLS-1$
    }

    /**
     * Recompute the String representation of the lhsVariable & rhs value; if useStorageName is true then the output is in the storage name format of lhs variable
     *
     * @param session
     * @param processData
     * @param useStorageName
     * @return
     * @throws DfException
     */
    public String toString(IDfSession session, ProcessData processData, boolean useStorageName) throws DfException {
        String rhs;
        if
                (isRHSVariable)
            rhs = this.rhsVariable.toString(session, processData, useStorageName, false);
        else
            rhs = this.rhsValue.toString();

        return asString.format(new String[]{this.lhsVariable.toString(session, processData, useStorageName, false), RelationalOperator.getRelationalOperator(this.relationalOperator).getSymbol(), rhs});
    }

    /*@see java.lang.Object#toString()*/
    @Override
    public String toString() {
        try {
            // A null process is passed; any DfException from that falls back to the default
            // identity string, so toString never throws.
            return toString(null, false);
        } catch (DfException ignore) {
            return super.toString();
        }
    }
}
