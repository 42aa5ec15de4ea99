package com.seldevia.bpm.engine.state.exceptions;

/**
 * This exception is thrown when a particular process variable does not exist
 */
public class ProcessVariableDoesNotExistException extends Exception {

    private String varName;
    /**
     * No message is passed to the superclass, so getMessage() returns null; callers read the name
     * through getVarName().
     */
    public ProcessVariableDoesNotExistException(String varName) {

        this.varName = varName;
    }

    public String getVarName() {
        return varName;
    }
}
