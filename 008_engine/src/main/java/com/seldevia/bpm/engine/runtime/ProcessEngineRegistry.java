/*
 * Hands out engine services from one shared registry, where each service getter reads from the
 * ProcessEngineConfiguration stored in it. setProcessEngineConfiguration must run before any
 * service getter, because those getters dereference the configuration with no null check.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.model.ProcessModelDAO;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.fc.client.IDfSessionManager;

public class ProcessEngineRegistry
{
    /**
     * Built eagerly when the class loads, so getInstance always returns this same object.
     */
    private static ProcessEngineRegistry instance = new ProcessEngineRegistry();

    /**
     * Stays null until a configuration is set, and getProcessEngineConfiguration returns null
     * until then.
     */
    private ProcessEngineConfiguration processEngineConfiguration;

    private ProcessEngineRegistry()
    {

    }
    
    public static ProcessEngineRegistry getInstance()
    {
        return instance;
    }


	public ProcessEngineConfiguration getProcessEngineConfiguration() 
	{
		return processEngineConfiguration;
	}

	public PersistenceService getPersistSvc()
    {
        return this.processEngineConfiguration.getPersitenceService();
    }


    public IdentityService getIdentityService()
    {
        return this.processEngineConfiguration.getIdentityService();
    }


	public ProcessModelDAO getProcessModelDAO()
	{
		return processEngineConfiguration.getProcessModelDAO();
	}


    public IDfSessionManager getDocbaseSessionManager() {
        return processEngineConfiguration.getDocbaseSessionManager();
    }


    public String getDocbaseName() {
        return processEngineConfiguration.getDocbaseName();
    }


    /**
     * Returns a fixed string whatever configuration is set.
     */
    public String getProcessEngineInstanceName()
    {
    	//TODO: have to change this to some real name
    	return "ProcessEngine1";
    }



	public void setProcessEngineConfiguration(
			ProcessEngineConfiguration processEngineConfiguration) {
		// Later calls to the service getters read from whichever configuration was stored last.
		this.processEngineConfiguration = processEngineConfiguration;
	}    
    
}
