package com.seldevia.bpm.engine.state.exceptions;

/**
 * This exception is thrown when a process variable is not an SDT
 */
public class ProcessVariableNotAnSDTException extends Exception {
	private String variableName;

    /**
     * No message is passed to the superclass, so getMessage() returns null; the name is only
     * available through getVariableName().
     */
    public ProcessVariableNotAnSDTException(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableName() {
        return this.variableName;
    }
}
