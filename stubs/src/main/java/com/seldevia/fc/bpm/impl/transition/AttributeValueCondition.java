// Stands in for the outside repository client library (com.seldevia.fc): a detached attribute-value condition.
package com.seldevia.fc.bpm.impl.transition;

import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

public class AttributeValueCondition implements IDfAttributeValueCondition {
    private String objectAlias;
    private int relationalOperator;
    private String attributeName;
    private int repeatingAttributeFlag = -1;
    private IDfValue value;

    public String getObjectAlias() {
        return objectAlias;
    }

    public void setObjectAlias(String alias) {
        objectAlias = alias;
    }

    public int getRelationalOperator() {
        return relationalOperator;
    }

    public void setRelationalOperator(int operator) {
        if (!TransitionConditionHelper.isValidRelationalOperator(operator))
            throw new IllegalArgumentException("operator");
        relationalOperator = operator;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String name) {
        attributeName = name;
    }

    public int getRepeatingAttributeFlag() {
        return repeatingAttributeFlag;
    }

    public void setRepeatingAttributeFlag(int flag) {
        if (!TransitionConditionHelper.isValidRepeatingAttributeFlag(flag))
            throw new IllegalArgumentException("flag");
        repeatingAttributeFlag = flag;
    }

    public IDfValue getValue() {
        return value;
    }

    public void setValue(IDfValue value) {
        this.value = value;
    }

    public void setBooleanValue(boolean value) {
        this.value = new DfValue(value);
    }

    public void setDoubleValue(double value) {
        this.value = new DfValue(value);
    }

    public void setIdValue(IDfId value) {
        this.value = new DfValue(value);
    }

    public void setIntValue(int value) {
        this.value = new DfValue(value);
    }

    public void setStringValue(String value) {
        this.value = new DfValue(value);
    }

    public void setTimeValue(IDfTime value) {
        this.value = new DfValue(value);
    }

    public boolean isValid() {
        return TransitionConditionHelper.isValidRelationalOperator(relationalOperator) && objectAlias != null && objectAlias.trim().length() > 0
                && attributeName != null && attributeName.trim().length() > 0 && value != null;
    }

    public String toString() {
        return objectAlias + "." + attributeName + TransitionConditionHelper.getRepeatingAttributeString(repeatingAttributeFlag) + " "
                + TransitionConditionHelper.getRelationalOperatorString(relationalOperator) + " " + TransitionConditionHelper.getValueString(value);
    }
}
