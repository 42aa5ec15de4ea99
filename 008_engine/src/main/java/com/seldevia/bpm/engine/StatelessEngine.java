/*
 * Runs stateless processes to completion in a single call through a process-wide singleton.
 * initialize must run first, because execute uses the DAO and engine it builds: it reads the
 * activity limit, creates a ProcessDefinitionDAO that preloads the given processes, and creates a
 * ProcessEngineApi over in-memory persistence. execute makes sure the requested process is loaded
 * and turns the caller's packages, variables and attachments into the engine's internal
 * ProcessData. It then starts the workflow and maps the final workflow state back into a new
 * caller-facing ProcessData. invalidate clears the cached models in both the DAO and the engine,
 * so the next execute reloads the process.
 */
package com.seldevia.bpm.engine;

import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.exceptions.InvalidPackageException;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.inmemory.InMemoryPersistenceService;
import com.seldevia.bpm.engine.persistence.inmemory.store.PermanentDataSourceTypes;
import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineConfiguration;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.WorkflowContext;
import com.seldevia.bpm.engine.runtime.exceptions.ProcessEngineAlreadyInitializedException;
import com.seldevia.bpm.engine.state.ProcessAttachment;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import org.w3c.dom.Element;

public class StatelessEngine {
	
	/**
	 * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
	 */
	private static StatelessEngine instance = new StatelessEngine();
	private ProcessEngineApi engine;
	private ProcessDefinitionDAO processModelDAO;	
	/**
	 * Set true only after the DAO and the engine are assigned, so an initialize that throws leaves
	 * it false and a later call can retry.
	 */
	private AtomicBoolean isInitialized = new AtomicBoolean(false);
	private static final String STATELESS_PE_PROPERTIES = "statelesspe";
	
	private StatelessEngine() {
	}
	
	public static StatelessEngine getInstance() {
		return instance;
	}
	
	/**
	 * The fast path skips the lock once initialized; later calls with other URNs then do nothing,
	 * and those processes are loaded on demand by execute.
	 */
	public void initialize(IDfSession session, String[] processUrns, int actsExecutionLimit) throws DfException, ProcessEngineAlreadyInitializedException {
		if(!isInitialized.get()){
			initalizeInternal(session, processUrns, actsExecutionLimit);
		}		
	}
	
	/**
	 * Synchronized, and the flag is checked again, so concurrent first calls build only one
	 * engine.
	 */
	private synchronized void initalizeInternal(IDfSession session, String[] processUrns, int actsExecutionLimit) throws DfException,
	ProcessEngineAlreadyInitializedException {		
		if(isInitialized.get()) {
			return;
		}
		int actExecLimit = 100;
		try {
			ResourceBundle statelessPeProperties = ResourceBundle.getBundle(STATELESS_PE_PROPERTIES);
			// The limit comes from key max.exec.activities.limit in the statelesspe bundle; a
			// missing bundle or key, a non-number, or a value below 2 all fall back to 100 (e.g.
			// "1" gives 100, "250" gives 250).
			actExecLimit = Integer.parseInt(statelessPeProperties.getString("max.exec.activities.limit"));
			if(actExecLimit < 2) {
				actExecLimit = 100;
			}
		} 
		catch (Exception e) {
			DfLogger.warn(this, "Unable to obtain activities execution limit from stateless.pe.properties file. Setting default value 100", new String[0], e);
			actExecLimit = 100;
		}		
		PersistenceService persistenceService = new InMemoryPersistenceService(PermanentDataSourceTypes.SINGLETON);
		processModelDAO = new ProcessDefinitionDAO(session, processUrns);		
		ProcessEngineConfiguration engineConfig = new ProcessEngineConfiguration(
				processModelDAO,
				persistenceService,
				actExecLimit);
		engine = ProcessEngineManager.getInstance().createProcessEngineApi(engineConfig, true);
		isInitialized.set(true);			
	}

			
	/**
	 * Loads the process if it is not cached yet, then runs it; errors from loading, conversion or
	 * the engine reach the caller unchanged.
	 */
	public ProcessData execute(String processUrn, IDfSession session, ProcessData processData) throws Exception {
		addProcess(processUrn, session);
		return executeInternal(processUrn, session, processData);		
	}
	
	private void addProcess(String processUrn, IDfSession session) throws DfException {
		processModelDAO.loadProcessModel(session, processUrn);		
	}
	
	public boolean isInitialized() {
		return isInitialized.get();
	}	
	
	private ProcessData executeInternal(String processUrn, IDfSession session, ProcessData processData) throws Exception {
		// The process's data model supplies the declared types used to build typed packages and
		// variables.
		ProcessDataModel processDM = processModelDAO.getProcessModel(processUrn).getProcessDataModel();
		List<ProcessPackage> pkgs = createProcessPackages(processData, processDM);
		List<ProcessVariable> vars = createProcessVariables(processData, processDM);
		com.seldevia.bpm.engine.state.ProcessData internalPD = new com.seldevia.bpm.engine.state.ProcessData(pkgs, vars);
		// Attachments are passed by object id only, and the other ProcessAttachment arguments are
		// null.
		if(processData.getAttachmentObjIds() != null)
			for(IDfId attachmentId : processData.getAttachmentObjIds())
				internalPD.addProcessAttachment(new ProcessAttachment(attachmentId, null, null, null));
		// The returned context holds the final process data that createReturnPD reads.
		WorkflowContext wCtx = engine.startWorkflowSynchronously(session, processUrn, internalPD);
		return createReturnPD(wCtx);		
	}	
	
	/**
	 * Each package maps to its first component id; each variable becomes its repeating value,
	 * primitive value or SDT value by type; attachments keep the order in which the engine returns
	 * them.
	 */
	private ProcessData createReturnPD(WorkflowContext wCtx) throws DfException, ProcessVariableNotAnSDTException {
		Map<String, IDfId> retPkgs = new HashMap<String, IDfId>();
		for (ProcessPackage processPkg : wCtx.getProcessData().getAllPackages()) {
			retPkgs.put(processPkg.getPackageName(), processPkg.getComponentId(0));
		}		
		Map<String, Object> retVars = new HashMap<String, Object>();
		for (ProcessVariable processVar : wCtx.getProcessData().getAllVariables()) {
			retVars.put(processVar.getName(), processVar.isPrimitiveType() ? (processVar.isRepeatingPrimitiveType() ? processVar.getRepeatingPrimitiveValue() : processVar.getPrimitiveValue()) : processVar.getSDTValue());
		}	
		List<IDfId> retAttachments = new ArrayList<IDfId>();
		for (ProcessAttachment processAttachment : wCtx.getProcessData().getProcessAttachments()) {
			retAttachments.add(processAttachment.getComponentId());
		}
		return new ProcessData(retPkgs, retVars, retAttachments);
	}
	
	/**
	 * A null map yields an empty list. Primitive variables take the declared primitive type and
	 * repeating flag; any other variable is built as structured data, and its value must be a DOM
	 * Element or the cast throws ClassCastException.
	 */
	private List<ProcessVariable> createProcessVariables(ProcessData processData, ProcessDataModel processDM) throws InvalidProcessVariableException, DfException {
		List<ProcessVariable> vars = new ArrayList<ProcessVariable>();
		if (processData.getProcessVarNameToValueMap() != null)
		for (String varName : processData.getProcessVarNameToValueMap().keySet()) {
			if (processDM.getProcessVariableType(varName).isPrimitiveType())
				vars.add(new ProcessVariable(varName, processDM.getProcessVariableType(varName).getPrimitiveType(),
						processData.getProcessVarNameToValueMap().get(varName),
							processDM.getProcessVariableType(varName).isRepeating()));
			else 
				vars.add(new ProcessVariable(varName,processDM.getProcessVariableType(varName).getStructuredDataType(),
						(Element)processData.getProcessVarNameToValueMap().get(varName)));
		}
		return vars;
	}

	/**
	 * Builds one package per supplied name, typed from the data model's package type; a null map
	 * yields an empty list.
	 */
	private List<ProcessPackage> createProcessPackages(ProcessData processData, ProcessDataModel processDM) throws InvalidPackageException {
		List<ProcessPackage> pkgs = new ArrayList<ProcessPackage>();
		if (processData.getPackageNameToObjIdMap() != null)
			for (String pkgName : processData.getPackageNameToObjIdMap().keySet()) {
				pkgs.add(new ProcessPackage(pkgName, processDM.getPackageType(pkgName).getDocumentumType(), processData.getPackageNameToObjIdMap().get(pkgName)));
			}
		return pkgs;
	}
	

	/**
	 * Does nothing before initialization; afterwards both the DAO's model cache and the engine's
	 * are cleared.
	 */
	public void invalidate() {		
		if (isInitialized())
		{
			this.processModelDAO.clearProcessModelCache();
			this.engine.clearProcessModelCache();
		}
	}	
}
