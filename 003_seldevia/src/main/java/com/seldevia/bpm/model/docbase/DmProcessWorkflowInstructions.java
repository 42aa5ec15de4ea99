package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.fc.common.DfException;

/**
 * This class handles the loading and saving for workflow instructions.
 * Workflow instructions is the usage guide to teach a user how to use the process
 * 
 */
public enum DmProcessWorkflowInstructions {

	/**
	 * Enumeration Singleton instance
	 */
	instance;

	/**
	 * Loads workflow instructions and returns it
	 * @param processEx Documentum process object
	 * @return the workflow instructions
	 * @throws ProcessModelDAOException
	 */	
	public String loadProcessWorkflowInstuctions(IDfProcessEx processEx) throws ProcessModelDAOException {
		try {
			// Workflow instructions are kept in the process object's title attribute.
			return processEx.getTitle(); 
		} catch (DfException e) {
			throw new ProcessModelDAOException("Error loading workflow instructions", e);
		}
	}

	/**
	 * Saves the workflow instructions for a given process
	 * @param dfProcess Documentum process object
	 * @param workflowInstructions the workflow instructions
	 * @throws ProcessModelDAOException
	 */
	public void saveProcessWorkflowInstuctions(IDfProcessEx dfProcess, String workflowInstructions) throws ProcessModelDAOException {
		try {
			// Overwrites the title; the message below says "loading" though this is the save path.
			dfProcess.setTitle(workflowInstructions);
		} catch (DfException e) {
			throw new ProcessModelDAOException("Error loading workflow instructions", e);
		}
	}
}
