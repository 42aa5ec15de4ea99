/*
 * Keeps at most one process engine in a singleton manager. Creation builds it from a configuration
 * and refuses a second one, getProcessEngineApi hands out the current one, and terminateEngine
 * clears the cache registry, shuts the engine down and empties the field so a new engine can be
 * created. Creation and termination are synchronized on the manager.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.cache.CacheRegistry;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineAlreadyInitializedException;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineNotInitializedException;

public class ProcessEngineManager {

	private static final ProcessEngineManager processEngineManager = new ProcessEngineManager();
	/**
	 * Null before the first create and after terminateEngine; isProcessEngineApiStarted and
	 * getProcessEngineApiPrivate read it without taking the lock.
	 */
	private ProcessEngineApi processEngineApi;
	
	// Ensure single instantiation
	private ProcessEngineManager() {
	}

	public static ProcessEngineManager getInstance() {
		return processEngineManager;
	}
	
	public static void terminateEngine() throws Exception{
		getInstance().terminateEngineInternal();
	}
	
	
	private synchronized void terminateEngineInternal() throws Exception{
		// The cache registry is cleared even when no engine exists.
		CacheRegistry.INSTANCE.clearCache();
		if(processEngineApi!= null){
			processEngineApi.shutdownEngine();
			// Clearing the field lets a later create call build a new engine instead of throwing.
			processEngineApi = null;		
		}		
	}

	public static ProcessEngineApi getProcessEngineApi() throws ProcessEngineNotInitializedException {		
		return getInstance().getProcessEngineApiPrivate();
	}

	private ProcessEngineApi getProcessEngineApiPrivate(){
		if(processEngineApi == null){
			throw new ProcessEngineNotInitializedException();
		}
		return processEngineApi;
	}

	public static ProcessEngineApi createProcessEngineApi(ProcessEngineConfiguration processEngineConfiguration) 
			throws ProcessEngineAlreadyInitializedException{
		// The static form always builds an engine with runSynchronously set to false.
		return getInstance().createProcessEngineApiPrivate(processEngineConfiguration, false);
	}
	
	public static boolean isProcessEngineApiStarted(){
		return getInstance().processEngineApi != null ? true : false;
	}
	
	public ProcessEngineApi createProcessEngineApi(ProcessEngineConfiguration processEngineConfiguration, 
			boolean runSynchronously) 
			throws ProcessEngineAlreadyInitializedException {
		return createProcessEngineApiPrivate(processEngineConfiguration, runSynchronously);
	}

	private synchronized ProcessEngineApi createProcessEngineApiPrivate(ProcessEngineConfiguration processEngineConfiguration, 
			boolean runSynchronously) throws ProcessEngineAlreadyInitializedException {
		// Check and assignment happen under the manager's lock, so of two concurrent creators only
		// one succeeds and the other gets ProcessEngineAlreadyInitializedException.
		if(processEngineApi == null){
			processEngineApi = new ProcessEngineImpl(processEngineConfiguration, runSynchronously);
		} else{
			throw new ProcessEngineAlreadyInitializedException();
		}
		return processEngineApi;
	}
	
}
