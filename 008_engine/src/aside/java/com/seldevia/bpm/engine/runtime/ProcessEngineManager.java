/*
 * Keeps at most one process engine API per class loader, inside one eagerly built singleton.
 * Callers create it once through createProcessEngineApi, fetch it through getProcessEngineApi, and
 * release it with terminateEngine, after which a new one may be created. Creation refuses a second
 * engine while one exists, and lookup throws while none exists.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineAlreadyInitializedException;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineNotInitializedException;

public class ProcessEngineManager {

	private static final ProcessEngineManager processEngineManager = new ProcessEngineManager();
	
	/**
	 * Null until an engine is created and again after terminateEngine; both the create and get
	 * paths test this field.
	 */
	private ProcessEngineApi processEngineApi;
	
	private  ProcessEngineManager(){}

	public static ProcessEngineManager getInstance() {
		return processEngineManager;
	}
	
	/**
	 * The field is cleared only after shutdownEngine returns, so if shutdown throws, the engine
	 * stays registered and creating a new one is still refused.
	 */
	public void terminateEngine() throws Exception {
		if(processEngineApi != null){
			processEngineApi.shutdownEngine();
			processEngineApi = null;
		}
	}	
	
	public static ProcessEngineApi getProcessEngineApi() throws ProcessEngineNotInitializedException{
		return getInstance().getProcessEngineApiPrivate(); 
	}
	
	private ProcessEngineApi getProcessEngineApiPrivate() {
		if(processEngineApi ==null){
			throw new ProcessEngineNotInitializedException();
		}	
		return processEngineApi;
	}
	
	public static ProcessEngineApi createProcessEngineApi(ProcessEngineConfiguration config) throws ProcessEngineAlreadyInitializedException{
		// The static entry point always passes syncMode false; only the instance overload lets
		// callers choose.
		return getInstance().createProcessEngineApiPrivate(config, false); //Asynchronous Implementation
	}

	public ProcessEngineApi createProcessEngineApi(ProcessEngineConfiguration config, boolean syncMode) throws ProcessEngineAlreadyInitializedException{
		return createProcessEngineApiPrivate(config, syncMode);
	}
	
	/**
	 * Synchronized on the single instance, so two callers racing to create cannot both pass the
	 * null check; the loser gets ProcessEngineAlreadyInitializedException.
	 */
	private synchronized ProcessEngineApi createProcessEngineApiPrivate(ProcessEngineConfiguration config, boolean syncMode) throws ProcessEngineAlreadyInitializedException{
		if(processEngineApi !=null){
			throw new ProcessEngineAlreadyInitializedException();
		}
		processEngineApi = new ProcessEngineImpl(config, syncMode); 
		return processEngineApi;
	}
}
