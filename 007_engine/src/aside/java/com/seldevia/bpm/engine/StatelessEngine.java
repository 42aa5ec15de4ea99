/*
 * Runs a process to completion in one call. A single shared instance is set up once with a
 * process-definition DAO and an in-memory persistence service. Each execute call then loads the
 * named process model, converts the caller's ProcessData (package ids, variable values, attachment
 * ids) into the engine's own state types using the model's declared types, starts the workflow
 * synchronously, and converts the resulting workflow state back into a ProcessData. initialize
 * must run before execute or invalidate, and the DAO and engine it creates are shared by all later
 * calls.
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
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.w3c.dom.Element;

/**
 * An instance of this class is obtained using the {@link #getInstance()}
 * method.
 */
public class StatelessEngine {

	// Hold reference to singleton object
	private static StatelessEngine instance = new StatelessEngine();

	/**
	 * Created by initalizeInternal through ProcessEngineManager with runSynchronously set to true;
	 * stays null until initialize has run.
	 */
	private ProcessEngineApi engine;
	/**
	 * Handed to the engine configuration as well, and filled by addProcess before each run, so
	 * executeInternal can read the model back from it by URN.
	 */
	private ProcessDefinitionDAO processModelDAO;
	/**
	 * Read without locking by initialize, isInitialized and invalidate; it is only ever set to
	 * true, and only inside the synchronized initalizeInternal.
	 */
	private AtomicBoolean isInitialized = new AtomicBoolean(false);

	// Ensure single instantiation
	private StatelessEngine() {
	}

	/**
	 * The singleton instance is returned.
	 */
	public static StatelessEngine getInstance() {
		return instance;
	}

	/**
	 * Needs to be invoked once before the stateless engine can be used.
	 * 
	 * @param session
	 *            This session is used to create the process definition DAO.
	 * @param processUrns
	 *            The process URNs handed to the process definition DAO.
	 * @throws DfException
	 */
	public void initialize(IDfSession session, String[] processUrns, int actsExecutionLimit)
			throws DfException, ProcessEngineAlreadyInitializedException {
		// Fast path that skips the lock once setup is done; a call after setup returns without
		// effect, and the session, URNs and limit it passes are ignored.
		if (!isInitialized.get()) {
			initalizeInternal(session, processUrns, actsExecutionLimit);
		}
	}

	private synchronized void initalizeInternal(IDfSession session, String[] processUrns, int actsExecutionLimit)
			throws DfException, ProcessEngineAlreadyInitializedException {

		// Checked again under the lock because two threads can both pass the unlocked check in
		// initialize; only the first one builds the DAO and engine.
		if (isInitialized.get()) // Already created, return.
			return;

		PersistenceService persistenceService = new InMemoryPersistenceService(
				PermanentDataSourceTypes.SINGLETON);

		// Initialize DAO
		processModelDAO = new ProcessDefinitionDAO(session, processUrns);
		// Create process configuration
		ProcessEngineConfiguration engineConfig = new ProcessEngineConfiguration(
				processModelDAO, persistenceService, actsExecutionLimit);

		// Throws ProcessEngineAlreadyInitializedException if ProcessEngineManager already holds an
		// engine, for example one made through its static createProcessEngineApi; the flag then
		// stays false.
		engine = ProcessEngineManager.getInstance().createProcessEngineApi(
				engineConfig, true);

		// Set last so that isInitialized reports true only once both processModelDAO and engine
		// are assigned.
		isInitialized.set(true);

	}

	/**
	 * @param processUrn
	 *            The URN whose process model will be loaded
	 * @param session
	 *            This session will be used to load the process model and to
	 *            start the workflow.
	 */
	public ProcessData execute(String processUrn, IDfSession session,
			ProcessData processData) throws Exception {
		// The model is loaded on every call before executeInternal looks it up; processModelDAO is
		// null unless initialize has run.
		addProcess(processUrn, session);
		return executeInternal(processUrn, session, processData);
	}

	private void addProcess(String processUrn, IDfSession session) throws DfException {
		processModelDAO.loadProcessModel(session, processUrn);
	}

	public boolean isInitialized() {
		return isInitialized.get();
	}

	private ProcessData executeInternal(String processUrn, IDfSession session,
			ProcessData processData) throws Exception {
		// The data model supplies the declared types used to convert the caller's packages and
		// variables, found under the same URN passed to addProcess.
		ProcessDataModel processDM = processModelDAO.getProcessModel(processUrn)
				.getProcessDataModel();
		List<ProcessPackage> pkgs = createProcessPackages(processData,
				processDM);
		List<ProcessVariable> vars = createProcessVariables(processData,
				processDM);
		com.seldevia.bpm.engine.state.ProcessData internalPD = new com.seldevia.bpm.engine.state.ProcessData(
				pkgs, vars);
		// Attachments carry only their object id; the other three ProcessAttachment arguments are
		// passed as null.
		if (processData.getAttachmentObjIds() != null) {
			for (IDfId attachmentId : processData.getAttachmentObjIds()) {
				internalPD
						.addProcessAttachment(new ProcessAttachment(
								attachmentId, null, null, null));
			}
		}
		// Runs the workflow on the calling thread with the caller's session; afterwards its
		// context holds the final process data that createReturnPD reads.
		WorkflowContext wCtx = engine.startWorkflowSynchronously(session,
				processUrn, internalPD);

		ProcessData retPD = createReturnPD(wCtx);

		return retPD;
	}

	private ProcessData createReturnPD(WorkflowContext wCtx)
			throws DfException, ProcessVariableNotAnSDTException {
		Map<String, IDfId> retPkgs = new HashMap<String, IDfId>();
		// Only component 0 of each package is returned, so a package holding several components
		// yields just its first id, keyed by package name.
		for (ProcessPackage processPkg : wCtx.getProcessData().getAllPackages()) {
			retPkgs.put(processPkg.getPackageName(),
					processPkg.getComponentId(0));
		}

		Map<String, Object> retVars = new HashMap<String, Object>();
		for (ProcessVariable processVar : wCtx.getProcessData()
				.getAllVariables()) {
			// The value is chosen by type: a repeating primitive gives getRepeatingPrimitiveValue,
			// a single primitive gives getPrimitiveValue, and anything else gives getSDTValue.
			retVars.put(
					processVar.getName(),
					processVar.isPrimitiveType() ? (processVar
							.isRepeatingPrimitiveType() ? processVar
							.getRepeatingPrimitiveValue() : processVar
							.getPrimitiveValue()) : processVar.getSDTValue());
		}

		List<IDfId> retAttachments = new ArrayList<IDfId>();
		for (ProcessAttachment processAttachment : wCtx.getProcessData()
				.getProcessAttachments()) {
			retAttachments.add(processAttachment.getComponentId());
		}

		return new ProcessData(retPkgs, retVars, retAttachments);
	}

	private List<ProcessVariable> createProcessVariables(
			ProcessData processData, ProcessDataModel processDM)
			throws InvalidProcessVariableException, DfException {
		List<ProcessVariable> vars = new ArrayList<ProcessVariable>();
		// A null map yields an empty list; each name present must be declared in the data model,
		// because its type is looked up there up to four times.
		if (processData.getProcessVarNameToValueMap() != null) {
			for (String varName : processData.getProcessVarNameToValueMap()
					.keySet()) {
				if (processDM.getProcessVariableType(varName)
						.isPrimitiveType()) {
					vars.add(new ProcessVariable(varName,
							processDM.getProcessVariableType(varName)
									.getPrimitiveType(), processData
									.getProcessVarNameToValueMap()
									.get(varName), processDM
									.getProcessVariableType(varName)
									.isRepeating()));
				} else {
					// Non-primitive values are treated as structured data and must be an
					// org.w3c.dom Element, or the cast throws ClassCastException.
					vars.add(new ProcessVariable(varName, processDM
							.getProcessVariableType(varName)
							.getStructuredDataType(), (Element) processData
							.getProcessVarNameToValueMap().get(varName)));
				}
			}
		}
		return vars;
	}

	private List<ProcessPackage> createProcessPackages(
			ProcessData processData, ProcessDataModel processDM)
			throws InvalidPackageException {
		List<ProcessPackage> pkgs = new ArrayList<ProcessPackage>();
		// A null map yields an empty list; each package takes its type from the data model by name
		// and its id from the caller's map, whose values must be IDfId for the cast to succeed.
		if (processData.getPackageNameToObjIdMap() != null) {
			for (String pkgName : processData.getPackageNameToObjIdMap()
					.keySet()) {
				pkgs.add(new ProcessPackage(pkgName, processDM
						.getPackageType(pkgName).getDocumentumType(),
						(IDfId) processData.getPackageNameToObjIdMap().get(
								pkgName)));
			}
		}
		return pkgs;
	}

	/**
	 * Clears the model caches of both the DAO and the engine so that models are loaded again; the
	 * engine itself stays in place, and before initialize nothing happens.
	 */
	public void invalidate() {
		if (isInitialized()) {
			processModelDAO.clearProcessModelCache();
			engine.clearProcessModelCache();
		}
	}
}
