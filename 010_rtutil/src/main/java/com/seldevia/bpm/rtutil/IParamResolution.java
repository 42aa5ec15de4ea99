package com.seldevia.bpm.rtutil;

/**
 * <p>
 * Generic contract for any parameter resolution related to external manual tasks
 * </p>
 */
public interface IParamResolution {
    /**
     * Resolves variable based on prescribed syntax
     * 
     * @param variableStr - Parameter string
     * @return - Resolved parameter
     */
    String resolveString(String variableStr);
}
