/*
 * Loads process models for repository processes given by object id and records which version of
 * each it last converted. getProcessRuntimeModel fetches the process object and requires it to be
 * installed. It then reads the definition through SinglePassProcessModelDAO, validates it with
 * Xcp1xStatelessProcessValidator, converts it with Xcp1xProcessModelConverter and records the
 * object's name, id and vStamp. shouldRefresh compares that recorded vStamp with the current one
 * in the repository, so callers reload only unknown or changed processes. One lazily created
 * instance is shared, and setCache swaps in its version map.
 */
package com.seldevia.bpm.engine;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.utils.converter.Xcp1xProcessModelConverter;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.SinglePassProcessModelDAO;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Map;

class Xcp1xProcessModelDAOHelper {

	/**
	 * Keyed by the object id string; loadProcessModel fills it and shouldRefresh reads it.
	 */
	private Map<String, xcp1xVersionCacheEntry> processIDToVersionMap;

	private SinglePassProcessModelDAO dao = SinglePassProcessModelDAO.INSTANCE;

	private static Xcp1xProcessModelDAOHelper INSTANCE;

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized Xcp1xProcessModelDAOHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Xcp1xProcessModelDAOHelper();
		}
		return INSTANCE;
	}

	private Xcp1xProcessModelDAOHelper() {
		this.processIDToVersionMap = new HashMap<>();
	}

	/**
	 * Finds the process by object name, then loads it the same way as a request by id.
	 */
	private ProcessModel loadProcessModelByName(IDfSession session, SinglePassProcessModelDAO dao, String processName)
			throws DfException, ProcessModelDAOException {
		IDfProcessEx process = getProcessEx(session, processName);
		return loadProcessModel(session, dao, process);
	}

	private IDfProcessEx getProcessEx(IDfSession session, String processName) throws DfException {
		// Quotes are doubled so the name cannot break out of the DQL string literal
		return (IDfProcessEx) session.getObjectByQualification("dm_process where object_name='" + String.valueOf(processName).replace("'", "''") + "'");
	}

	private ProcessModel loadProcessModel(IDfSession session, SinglePassProcessModelDAO dao, IDfProcessEx process)
			throws DfException, ProcessModelDAOException {
		// Only installed processes (definition state 2) can be executed
		if (process == null || process.getDefinitionState() != DefinitionState.INSTALLED_VALUE)
			throw new DfException("Process '" + (process == null ? null : process.getObjectName()) + "' cannot be initialized for execution unless it is installed");
		// Validation runs before conversion, so an invalid definition throws RuntimeException and
		// no version entry is recorded.
		com.seldevia.bpm.model.process.Process processDefinition = dao.read(session, process.getObjectId());
		validateProcess(processDefinition);
		ProcessModel processExecModel = Xcp1xProcessModelConverter.instance.convert(processDefinition, session);
		xcp1xVersionCacheEntry processModelCacheEntry = new xcp1xVersionCacheEntry();
		processModelCacheEntry.processName = process.getObjectName();
		processModelCacheEntry.processId = process.getObjectId().toString();
		// The vStamp recorded here comes from the same object read above and is what shouldRefresh
		// later compares.
		processModelCacheEntry.vStamp = process.getVStamp();
		// Replaces any older entry for the same id.
		this.processIDToVersionMap.put(process.getObjectId().getId(), processModelCacheEntry);
		return processExecModel;
	}

	private void validateProcess(com.seldevia.bpm.model.process.Process processDefinition) {
		Xcp1xStatelessProcessValidator statelessProcessValidator = new Xcp1xStatelessProcessValidator(processDefinition);
		String[] errors = statelessProcessValidator.validate();
		if ((errors == null) || (errors.length <= 0))
			return;
		StringBuffer buf = new StringBuffer();
		buf.append("Invalid stateless process: \n");
		for (String errorMsg : errors) {
			buf.append(errorMsg);
			buf.append("\n");
		}
		// Drops the trailing newline; e.g. a single error "x" gives "Invalid stateless process:
		// \nx".
		buf.setLength(buf.length() - 1);
		throw new RuntimeException(buf.toString());
	}

	/**
	 * ProcessModelDAOException from the read is wrapped in DfException; an uninstalled or missing
	 * process already fails with DfException.
	 */
	public ProcessModel getProcessRuntimeModel(IDfSession session, IDfId processId) throws DfException {
		try {
			return loadProcessModel(session, this.dao, getProcessEx(session, processId));
		} catch (ProcessModelDAOException e) {
			throw new DfException("Unable to load process model for " + processId,e);
		}
	}

	/**
	 * Replaces the map instead of merging into it, so earlier recorded versions are forgotten and
	 * shouldRefresh returns true for them until they are reloaded.
	 */
	public void setCache(Map<String, xcp1xVersionCacheEntry> xcp1xVersionCache) {
		processIDToVersionMap = xcp1xVersionCache;
	}

	private IDfProcessEx getProcessEx(IDfSession session, IDfId processId) throws DfException {
		return (IDfProcessEx) session.getObject(processId);
	}

	/**
	 * Example: a recorded vStamp of 3 against a current vStamp of 4 gives true, equal stamps give
	 * false, and an id with no record gives true.
	 */
	public boolean shouldRefresh(IDfSession session, IDfId processId) {
		xcp1xVersionCacheEntry processModelCacheEntry = this.processIDToVersionMap.get(processId.getId());
		try {
			if (processModelCacheEntry == null)
				return true;
			if (processModelCacheEntry.vStamp != getProcessEx(session, processId).getVStamp())
				return true;
			return false;
		} catch (DfException e) {
			// The process cannot be read; reload to be safe
		}
		return true;
	}
}
