/*
 * Exception reporting that a workflow's variable has a null type info id; the workflow id, process
 * name and variable name fill placeholders {0}, {1} and {2} and stay readable through the getters.
 */
package com.seldevia.bpm;

import com.seldevia.fc.common.DfException;

/**
 * Signals a ProcessVariable with no type registry
 */
public class ProcessVariableTypeNullIdException extends DfException {
	public ProcessVariableTypeNullIdException(String workflowId, String processName, String variableName) {
		super("Workflow Id {0} for Process {1} has null type info id for variable {2}", new String[] {workflowId, processName, variableName});
		
		this.workflowId = workflowId;
		this.processName = processName;
		this.variableName = variableName;
	}
	
	public String getProcessName() {return processName;}
	public String getVariableName() {return variableName;}
	public String getWorkflowId() {return workflowId;}
	
	private final String workflowId;
	private final String processName;
	private final String variableName;
}
