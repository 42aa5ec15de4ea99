/*
 * Names the target of a correlation value: a process variable and, for structured variables, a
 * path inside it, which the one-argument constructor leaves null.
 */
package com.seldevia.bpm.engine.services.inbound;

public class ProcessVariableCorrelation {
	
	private String processVariableName;
	private String xPath;

	public ProcessVariableCorrelation(String processVariableName) {
		this(processVariableName, null);
	}

	public ProcessVariableCorrelation(String processVariableName, String xPath) {
		this.processVariableName = processVariableName;
		this.xPath = xPath;
	}

	public String getProcessVariableName() {
		return processVariableName;
	}
	
	public String getXPath() {
		return xPath;
	}
	
	
}
