/*
 * Process-wide singleton that fronts a shared cache region of process models keyed by process id.
 * On a miss it loads the model through the registry's DAO and stores the result.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.cache.CacheRegistry;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;

public class ProcessModelCache {
	
	private static ProcessModelCache instance = new ProcessModelCache(); 
	
	private ProcessModelCache(){}

    public static ProcessModelCache getInstance() {
    	return instance;
    }

	public synchronized void addProcessModel(ProcessModel processModel){
		// The region name must be the same string used in getProcessModel and clearCache. The key
		// is the model's own getId().
		CacheRegistry.INSTANCE.writeToCache(
				"PROCESS_ENGINE_PROCESS_ID_TO_MODEL",
				processModel.getId(), processModel);
	}
	
	/**
	 * Get the process model for the given process URNAME.
	 * 
	 * @param processId	Process UR Name
	 * @return Process model
	 * @throws ProcessModelRetrievingException
	 */
	public ProcessModel getProcessModel(String processId) throws ProcessModelRetrievingException {

        ProcessModel processModel = CacheRegistry.INSTANCE
                .getCachedObject("PROCESS_ENGINE_PROCESS_ID_TO_MODEL",
                        processId, ProcessModel.class);

        // A null from the cache means a miss.
        if (processModel == null){
            ProcessModelDAO processModelDAO = ProcessEngineRegistry.getInstance().getProcessModelDAO();
            processModel = processModelDAO.getProcessModel(processId);

            // The model is stored under its own id, so later calls hit the cache only if that id
            // equals the requested processId.
            addProcessModel(processModel);
		}
		return processModel;
	}

	public void clearCache(){
		// Empties the whole region; each model is reloaded through the DAO on its next request.
		CacheRegistry.INSTANCE.clearCache("PROCESS_ENGINE_PROCESS_ID_TO_MODEL");
	}
}
