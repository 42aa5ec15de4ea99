/*
 * Defines two engine kinds, debugger and synchronous, each storing a string label identical to its
 * constant name.
 */
package com.seldevia.bpm.engine;

public enum ExecutionEngineType {
DEBUGGER ("DEBUGGER"),
   SYNCHRONOUS_ENGINE("SYNCHRONOUS_ENGINE");
private String executionEngineType;
    
    private ExecutionEngineType(String executionEngineType){
        this.executionEngineType=executionEngineType;
    }
    
    /**
     * Returns that stored label, which currently equals name() for both constants.
     */
    public String getExecutionEngineType(){
        return executionEngineType;
    }
}
