/*
 * Exception reporting that a named process has no variable of a given name; both names fill the
 * message placeholders {0} and {1} and stay readable through the getters.
 */
package com.seldevia.bpm;

import com.seldevia.fc.common.DfException;

/**
 * Signals a missing process data variable
 */
public class ProcessVariableNotFoundException extends DfException {
	public ProcessVariableNotFoundException(String processName, String variableName) {
		super("Process {0} does not have variable {1}", new String[] {processName, variableName});
		
		this.processName = processName;
		this.variableName = variableName;
	}
	
	public String getProcessName() {return processName;}
	public String getVariableName() {return variableName;}
	
	private final String processName;
	private final String variableName;
}
