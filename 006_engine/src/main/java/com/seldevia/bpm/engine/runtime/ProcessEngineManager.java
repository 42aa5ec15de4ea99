/*
 * Process-wide singleton that holds at most one ProcessEngineApi, with null meaning no engine is
 * running. Creating an engine throws if one exists, and getting it throws if none exists.
 * Terminating clears the cache registry, shuts the engine down and resets the field so that a new
 * create can follow. Create and terminate are synchronized on the singleton, while get and
 * isProcessEngineApiStarted read the field without locking.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.cache.CacheRegistry;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineAlreadyInitializedException;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineNotInitializedException;

/**
 * Main API class for WiPE i.e the publicly available access to embedded WiPE
 * installation.
 * 
 */
public class ProcessEngineManager 
{
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private final static ProcessEngineManager processEngineManager = new ProcessEngineManager();

    private ProcessEngineApi processEngineApi;
    
    private ProcessEngineManager() 
    {
	}
    
    public static ProcessEngineManager getInstance() 
    {
        return processEngineManager;
    }

    
    /**
     * The cache registry is cleared even when no engine has been created.
     */
    public static void terminateEngine() throws Exception 
    {
        getInstance().terminateEngineInternal();
    }   
    
    private synchronized void terminateEngineInternal() throws Exception
    {
        CacheRegistry.INSTANCE.clearCache();
        
        try 
        {
            if (processEngineApi != null) 
            {
	            processEngineApi.shutdownEngine();
            }
        } 
        finally 
        {
            // The field is reset even if shutdownEngine throws, so a later create can succeed
            // while the exception still propagates.
            processEngineApi = null;
        }
    }
    
    public static ProcessEngineApi getProcessEngineApi() throws ProcessEngineNotInitializedException  
    {
        return getInstance().getProcessEngineApiPrivate();
    }
    
    private ProcessEngineApi getProcessEngineApiPrivate()
    {
        if (processEngineApi == null)
        {
            throw new ProcessEngineNotInitializedException();
        }
        
        return processEngineApi;
    }  

    /**
     * The static form always uses syncMode false; the instance overload lets the caller choose.
     */
    public static ProcessEngineApi createProcessEngineApi(ProcessEngineConfiguration processEngineConfiguration) throws ProcessEngineAlreadyInitializedException
    {
        return getInstance().createProcessEngineApiPrivate(processEngineConfiguration, false);
    }
    public static boolean isProcessEngineApiStarted() 
    {
    	return getInstance().processEngineApi != null;
    }
    

    public ProcessEngineApi createProcessEngineApi(ProcessEngineConfiguration processEngineConfiguration, boolean syncMode) throws ProcessEngineAlreadyInitializedException
    {
        return createProcessEngineApiPrivate(processEngineConfiguration, syncMode);
    }
    
    /**
     * Synchronized so that the null check and the assignment happen together, and two concurrent
     * calls cannot both create an engine.
     */
    private synchronized ProcessEngineApi createProcessEngineApiPrivate(ProcessEngineConfiguration processEngineConfiguration, boolean syncMode) throws ProcessEngineAlreadyInitializedException
    {
        if (processEngineApi != null)
        {
            throw new ProcessEngineAlreadyInitializedException();
        }

        processEngineApi = new ProcessEngineImpl(processEngineConfiguration, syncMode);
        return processEngineApi;
    }

}
