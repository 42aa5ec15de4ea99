/*
 * Exception reporting that a named process already has a parameter of a given name; both names
 * fill the message placeholders {0} and {1} and stay readable through the getters.
 */
package com.seldevia.bpm;

import com.seldevia.fc.common.DfException;

public class ProcessParameterExistsException extends DfException {
	public ProcessParameterExistsException(String processName, String parameterName) {
		super("Process {0} already has parameter {1}", new String[] {processName, parameterName});
		
		this.processName = processName;
		this.parameterName = parameterName;
	}
	
	public String getProcessName() {return processName;}
	public String getParameterName() {return parameterName;}
	
	private final String processName;
	private final String parameterName;
}
