package com.seldevia.bpm.engine.exceptions;

/**
 * Represents a Error when a given method is not implemented.
 */
public class MethodNotImplementedError extends Error {

    /**
     * Extends Error rather than Exception, so ordinary catch (Exception) blocks let it pass.
     */
    private String methodName;


    /**
     * No message is passed to the superclass, so the method name is only available from
     * getMethodName.
     */
    public MethodNotImplementedError(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Returns the name of the method which is not implemented
     * @return the name of the method as a String
     */
    public String getMethodName() {
        return this.methodName;
    }


}
