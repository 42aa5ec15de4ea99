// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "attribute of a data type"; holds the values put in and hands them back.
package com.emc.xcp.model.datatypes;

import com.emc.xcp.model.common.Expression;
import com.emc.xcp.model.types.AttributeDataType;
import java.io.Serializable;

public class Attribute implements Serializable {
    private String name;
    private String label;
    private String description;
    private Expression defaultValue;
    private boolean repeating;
    private AttributeDataType type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Expression getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Expression defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public AttributeDataType getType() {
        return type;
    }

    public void setType(AttributeDataType type) {
        this.type = type;
    }
}
