package com.seldevia.bpm.engine.runtime;

public enum WorkflowAction {
	//Direct mappings to Documentum Engine
	WFLOW_EXECUTE,
	/**
	 * The first two constants correspond directly to Documentum engine actions.
	 */
	WFLOW_TERM_COND,
	
	//Pauses
	WFLOW_HALT,
	
	//Restart
	WFLOW_RESTART,
	
	WFLOW_RESUME,
	
	WFLOW_ABORT


}
