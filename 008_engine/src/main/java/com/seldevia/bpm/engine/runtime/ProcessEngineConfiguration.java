/*
 * Carries the services and settings the process engine is built from. The three-argument
 * constructor sets only model access, persistence and an activity execution limit, leaving the
 * other fields null or zero. The full constructor sets the repository session, identity, work
 * queue and SMTP values, fixes the limit at -1, and reads the install owner from the repository's
 * server configuration object. Fields are set only in the constructors and exposed through
 * getters.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.model.ProcessModelDAO;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.workqueue.WorkQueueService;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;

public class ProcessEngineConfiguration {


	private IDfSessionManager docbaseSessionManager;
	private String docbaseName;
	private PersistenceService persitenceService;
	private IdentityService identityService;
	private WorkQueueService workQueueService;
	private ProcessModelDAO processModelDAO;
	private String smtpServer;
	private int smtpPort;	
	private String smtpUser;
	private String smtpPassword;
	/**
	 * Filled only by the full constructor, and left null if the server configuration lookup fails.
	 */
	private String docbaseInstallOwner;
	/**
	 * Set to the caller's value by the short constructor and to -1 by the full one.
	 */
	private int actsExecLimit; 
	
	public ProcessEngineConfiguration(ProcessModelDAO processModelDAO, PersistenceService persitenceService, int actsExecLimit){
		this.processModelDAO = processModelDAO;
		this.persitenceService = persitenceService;
		this.actsExecLimit = actsExecLimit;
	}


	public ProcessEngineConfiguration(IDfSessionManager docbaseSessionManager, String docbaseName,
			PersistenceService persitenceService,
			IdentityService identityService,
			WorkQueueService workQueueService, 
			ProcessModelDAO processModelDAO,
			String smtpServer, int smtpPort, String smtpUser, String smtpPassword) {
		this.docbaseSessionManager = docbaseSessionManager;
		this.docbaseName = docbaseName;
		this.persitenceService = persitenceService;
		this.identityService = identityService;
		this.workQueueService = workQueueService;
		this.processModelDAO = processModelDAO;
		this.smtpServer = smtpServer;
		this.smtpPort = smtpPort;
		this.smtpUser = smtpUser;
		this.smtpPassword = smtpPassword;
		this.actsExecLimit = -1;
		IDfSession session = null;
		try {
			// The session is released in the finally block whether or not the query succeeds. On
			// failure the stack trace is printed and construction still completes, with every
			// other field already assigned.
			session = docbaseSessionManager.getSession(docbaseName);
			IDfPersistentObject serverConfig = session.getObjectByQualification("dm_server_config");
			docbaseInstallOwner = serverConfig.getString("r_install_owner");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally{
			if (session != null){
				docbaseSessionManager.release(session);
			}
		}
	}

	public IDfSessionManager getDocbaseSessionManager() {
		return docbaseSessionManager;
	}

	public String getDocbaseName() {
		return docbaseName;
	}

	public PersistenceService getPersitenceService() {
		return persitenceService;
	}

	public IdentityService getIdentityService() {
		return identityService;
	}

	public WorkQueueService getWorkQueueService() {
		return workQueueService;
	}
	
	public ProcessModelDAO getProcessModelDAO(){
		return processModelDAO;
	}

	public String getSmtpServer() {
		return smtpServer;
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public String getSmtpUser() {
		return smtpUser;
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	/**
	 * Fixed at 15 * 1000 = 15000 ms, whichever constructor built the object.
	 */
	public long getPessimisticLockTimeoutValue(){
		return 15 * 1000;
	}

	public String getDocbaseInstallOwner() {
		return docbaseInstallOwner;
	}

	public int getActsExecLimit() {
		return actsExecLimit;
	}

}
