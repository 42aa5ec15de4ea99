package com.seldevia.bpm.engine.state.exceptions;

/**
 * This exception is thrown when the value given for a structured data type process variable is not
 * a DOM Element.
 */
public class SDTProcessVariableValueNotAnElementException extends Exception {
	private String variableName;
	private Object value;

    public SDTProcessVariableValueNotAnElementException(String variableName, Object value) {
        // Example: variable Order with value 5 gives Value 5 of structured data type variable
        // Order is not an Element. A null value prints as null.
        super("Value " + value + " of structured data type variable " + variableName + " is not an Element");
        this.variableName = variableName;
        this.value = value;
    }

    public String getVariableName() {
        return this.variableName;
    }

    public Object getValue() {
        return this.value;
    }
}
