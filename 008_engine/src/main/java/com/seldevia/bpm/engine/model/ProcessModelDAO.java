package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * Loads process models by process id from the repository.
 */
public interface ProcessModelDAO {

	/**
	 * Get the process model for the given process URNAME.
	 * 
	 * @param processId	Process UR Name
	 * @return Process model
	 * @throws ProcessModelRetrievingException
	 */
	ProcessModel getProcessModel(String processId) throws ProcessModelRetrievingException;

	/**
	 * Reads the model through the given session.
	 */
	void loadProcessModel(IDfSession session, String processId) throws DfException;
	
	void clearProcessModelCache();
}
