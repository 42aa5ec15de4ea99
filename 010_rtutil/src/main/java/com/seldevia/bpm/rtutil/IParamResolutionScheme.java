package com.seldevia.bpm.rtutil;

/**
 * <p>
 * Interface should be used to Implement new scheme for resolving task parameters
 * </p>
 */
public interface IParamResolutionScheme {
    /**
     * Resolves variable based on prescribed syntax
     * 
     * @param variableStr - Parameter string
     * @return - Resolved parameter
     */
    String resolve(String variableStr);
}
