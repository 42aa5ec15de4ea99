/*
 * Loads executable process models into the CacheRegistry region
 * PROCESS_ENGINE_PROCESS_URN_TO_MODEL and returns them by key. A key that does not start with
 * "urn" and parses as an object id goes to the lazily created Xcp1xProcessModelDAOHelper. That
 * helper reads the repository process and says whether the cached copy is stale. Any other key is
 * a model URN: it is split into namespace and name, fetched through RuntimeArtifactLocator,
 * checked by StatelessProcessValidator and converted by ProcessModelConverter. The constructor
 * preloads every given key and loadProcessModel can add more later, while getProcessModel only
 * reads the cache.
 */
package com.seldevia.bpm.engine;

import com.seldevia.bpm.cache.CacheRegistry;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelDAO;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.utils.converter.ProcessModelConverter;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.emc.xcp.runtime.artifact.locator.RuntimeArtifactLocator;
import com.emc.xcp.runtime.artifact.locator.Utils;

import java.util.HashMap;

class ProcessDefinitionDAO implements ProcessModelDAO {


	/**
	 * Artifact category passed to RuntimeArtifactLocator.getDataModel when a URN-based process
	 * definition is looked up.
	 */
	public static final String PROCESS_MODEL_CATEGORY = "com.emc.ide.artifact.process";
    /**
     * Volatile so that the double-checked locking in loadxCP1xProcessModel shows other threads a
     * helper whose cache has already been set.
     */
    private volatile Xcp1xProcessModelDAOHelper xcp1xDAOHelper; // Is initialized lazily. 

	/**
	 * A failure on any key propagates as DfException and aborts construction, so the caller never
	 * receives a partially loaded DAO.
	 */
	public ProcessDefinitionDAO(IDfSession session, String[] processUrns) throws DfException {
		// Plain object ids denote xCP 1.x processes; everything else is a model URN.
		for (String processUrn : processUrns) {
			if (!processUrn.startsWith("urn") && isObjectId(processUrn)) {
				loadxCP1xProcessModel(session, new DfId(processUrn));				
			} else loadProcessModel(session,processUrn);
		}
	}

	/**
	 * Double-checked locking creates the shared helper once per DAO and gives it a fresh, empty
	 * version map through setCache.
	 */
	private void loadxCP1xProcessModel(IDfSession session, IDfId processId) throws DfException{
		if(xcp1xDAOHelper == null){
			synchronized (this) {
				if(xcp1xDAOHelper ==  null){
					this.xcp1xDAOHelper = Xcp1xProcessModelDAOHelper.getInstance();
					this.xcp1xDAOHelper.setCache(new HashMap<>());
				}
			}


		}
		// Reloads when there is no cached model under the id string, or when the helper sees a
		// changed vStamp; otherwise the cached model is kept.
		if(getProcessModel(processId.getId()) == null || this.xcp1xDAOHelper.shouldRefresh(session, processId)){
			ProcessModel processModel = this.xcp1xDAOHelper.getProcessRuntimeModel(session, processId);
			CacheRegistry.INSTANCE.writeToCache("PROCESS_ENGINE_PROCESS_URN_TO_MODEL", processId.getId(), processModel);
		}
	}
	

	@Override
	public void loadProcessModel(IDfSession session, String processUrn) throws DfException {
		// Object ids go to the 1.x loader; the URN check below still runs afterwards with the same
		// string.
		if (!processUrn.startsWith("urn") && isObjectId(processUrn))
			loadxCP1xProcessModel(session, new DfId(processUrn));
		// The unsynchronized null check keeps cache hits lock-free; loadProcessModelInternal
		// repeats it under the lock so that concurrent callers convert a URN only once.
		if (getProcessModel(processUrn) == null) 
			loadProcessModelInternal(session, processUrn);
	}
	
	/**
	 * Synchronized on this DAO, so URN loads for one instance run one at a time.
	 */
	private synchronized void loadProcessModelInternal(IDfSession session, String processUrn) throws DfException {	
		if (getProcessModel(processUrn) == null) {
			// The namespace names the installed artifact bundle, and the model name selects the
			// process inside it.
			String namespace = Utils.getNamespaceFromModelURN(processUrn);
			String processModelName = Utils.getModelNameFromModelURN(processUrn);
			try {
				com.emc.xcp.model.processmodel.process.Process processDefinition = (com.emc.xcp.model.processmodel.process.Process) RuntimeArtifactLocator.getDataModel(session, namespace,PROCESS_MODEL_CATEGORY,processModelName);
				if (processDefinition == null) {
					// This exception, a validation RuntimeException and any conversion failure are
					// all wrapped into the DfException below, and nothing is cached in those
					// cases.
					throw new Exception("Could not find process definition '" + processModelName + "' in the installed artifact bundle '" + namespace + "'");
				}
				validateProcess(processDefinition);
				// Conversion needs the namespace's artifact locator as well as the session.
				ProcessModel processExecModel = ProcessModelConverter.instance.convert(processDefinition, session, RuntimeArtifactLocator.getArtifactLocator(session, namespace));
				CacheRegistry.INSTANCE.writeToCache("PROCESS_ENGINE_PROCESS_URN_TO_MODEL", processUrn, processExecModel);			
			} catch (Exception e) {
				throw new DfException("Unable to load process model for '" + processUrn + "'", e);
			}		 
		}
	}
	
	/**
	 * Joins every validator message under a header, one per line, and throws RuntimeException if
	 * there is at least one; e.g. errors ["a","b"] give "Invalid stateless process: \na\nb".
	 */
	private void validateProcess(com.emc.xcp.model.processmodel.process.Process processDefinition) {
		StatelessProcessValidator statelessProcessValidator = new StatelessProcessValidator(processDefinition);
		String[] errors = statelessProcessValidator.validate();
		if (errors != null && errors.length > 0) {
			StringBuffer buf = new StringBuffer();
			buf.append("Invalid stateless process: \n");
			for (String errorMsg : errors) {
				buf.append(errorMsg);
				buf.append("\n");
			}
			// Drops the newline left after the last message.
			buf.setLength(buf.length()-1);
			throw new RuntimeException(buf.toString());
		}		
	}	
	
	@Override
	public ProcessModel getProcessModel(String processUrn) throws ProcessModelRetrievingException {
		return CacheRegistry.INSTANCE.getCachedObject("PROCESS_ENGINE_PROCESS_URN_TO_MODEL", processUrn, ProcessModel.class);
	}

	@Override
	public void clearProcessModelCache() {
		// Clears the whole region, including entries stored under 1.x object ids; the helper's
		// version map is not touched, but the null check in loadxCP1xProcessModel still forces
		// those entries to reload.
		CacheRegistry.INSTANCE.clearCache("PROCESS_ENGINE_PROCESS_URN_TO_MODEL");		
	}

	private static boolean isObjectId(String processUrn) {
		return DfId.isObjectId(processUrn);
	}

}
