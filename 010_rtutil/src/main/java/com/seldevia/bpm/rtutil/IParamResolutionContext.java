package com.seldevia.bpm.rtutil;

/**
 * <p>
 * Defines component for controlling parameter resolution for external manual activities
 * </p>
 * <p>
 * Date Format: {@link java.text.SimpleDateFormat}
 * </p>
 */
public interface IParamResolutionContext {


    /**
     * Indicates preferred Date format (Java Method Calls)
     * @return - String Date Format
     */
    String getDateFormat();
    
    /**
     * Adds new variable name and value
     * <p>
     * {@code Note:} context implementation could support only Root constructs, e.g. root.child.variable - should not be supported
     * </p>
     * @param varName - name
     * @param varValue - value
     */
    void addParamValuePair(String varName, String varValue);
    
    /**
     * Gets value of particular parameter name
     * @param varName - Name of variable
     * @return - Value of variable
     */
    String getParamValue(String varName);
}
