/*
 * Keeps loaded process models in a shared cache region keyed by process id. On a miss it loads the
 * model through the engine's process model DAO and stores it for later calls. All access goes
 * through the single eagerly created instance.
 */
package com.seldevia.bpm.engine.model;

import com.seldevia.bpm.cache.CacheRegistry;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;

public class ProcessModelCache {
	
	private static ProcessModelCache instance = new ProcessModelCache();
	
	private ProcessModelCache(){		
	}
	
	public static ProcessModelCache getInstance(){
		return instance;
	}
	
	/**
	 * Only writes are synchronized; reads in getProcessModel are not. Two threads that miss at the
	 * same time may each load the model, and the later write replaces the earlier one.
	 */
	public synchronized void addProcessModel(ProcessModel processModel){
		CacheRegistry.INSTANCE.writeToCache("PROCESS_ENGINE_PROCESS_ID_TO_MODEL", processModel.getId(), processModel);
	}
	
	public ProcessModel getProcessModel(String processId) throws ProcessModelRetrievingException{
		ProcessModel processModel = (ProcessModel)CacheRegistry.INSTANCE.
				getCachedObject("PROCESS_ENGINE_PROCESS_ID_TO_MODEL", processId, ProcessModel.class);
		if(processModel == null){
			ProcessModelDAO processModelDAO = ProcessEngineRegistry.getInstance().getProcessModelDAO();
			processModel = processModelDAO.getProcessModel(processId);
			addProcessModel(processModel);
		}
		return processModel;
	}
	
	/**
	 * Empties the whole region, so every model is reloaded from the DAO on its next request.
	 */
	public void clearCache(){
		CacheRegistry.INSTANCE.clearCache("PROCESS_ENGINE_PROCESS_ID_TO_MODEL");
	}
}
