/*
 * Keeps a workflow's process variables and also manages its timers and business calendar. Before
 * the workflow starts, setProcessId fills two in-memory maps with the process's declared defaults,
 * and the setters change only those maps. execute and restartAll then turn the map contents into
 * saved variable objects inside a transaction. Once the workflow is past the dormant state, the
 * getters read the saved objects through WorkflowVariables and cache the results in the same maps.
 * The calendar link is a relation object whose parent is this workflow and whose child is the
 * calendar, and changing it re-times the workflow's timers.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.docbase.XMLStorageMappingUtils;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.bpm.utils.PrimitiveTypeUtils;
import com.seldevia.bpm.utils.ProcessVariableUtils;
import com.seldevia.bpm.utils.SDTXPathUtils;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfWorkflow;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfRelationType;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfPreferences;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.services.workflowcalendar.IWorkflowCalendarMgmt;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extended DfWorkflow which implements to manage process level variables.
 */

public class DfWorkflowEx extends DfWorkflow implements IDfWorkflowEx {
	/**
	 * Runtime state for a workflow that has not started. Variable objects exist in the repository
	 * only after it leaves this state.
	 */
	private static final int DORMANT_STATE = 0;

	/**
	 * Keyed by variable name. Before start it holds declared defaults or values set by the caller.
	 * After start it caches values read from the repository, so every stored key is a variable of
	 * this process.
	 */
	private Map<String, Object> primitiveVarNameToValueMap = Collections
			.synchronizedMap(new HashMap<String, Object>());

	/**
	 * Holds the same kind of name-keyed entries as the primitive map, but for structured
	 * variables, stored as DOM elements.
	 */
	private Map<String, Element> complexVarNameToValueMap = Collections
			.synchronizedMap(new HashMap<String, Element>());

	/**
	 * Resolves a variable name to its repository object id and type id. It is built in
	 * initializeWorkflowVariables or lazily by checkIfWorkflowVarsInitialized.
	 */
	private WorkflowVariables workflowVariables;

	private static final String WF_CALENDAR_RELATION_TYPE_QUERY = "dm_relation_type where relation_name='dm_bpm_workflow_calendar'";

	private static final String WF_CALENDAR_RELATION_QUERY = "dm_relation where relation_name='dm_bpm_workflow_calendar'";

	private static final String RELATION = "dm_relation";

	private static final String WF_CALENDAR_RELATION_NAME = "dm_bpm_workflow_calendar";

	public DfWorkflowEx() throws DfException {
		super();
	}
	
    /**
     * Rebuilds the variable lookup after a refresh so that it matches the workflow's current
     * runtime state.
     */
    protected void onDataRefresh() throws DfException {
       super.onDataRefresh();
       this.initializeWorkflowVariables();
    }

	protected void init() throws DfException {
		super.init();
		this.initializeWorkflowVariables();
	}

	/**
	 * Does nothing on servers without PDM support. New or dormant workflows are skipped because
	 * execute has not yet created their variable objects.
	 */
	private void initializeWorkflowVariables() throws DfException {
		if (!Configuration.isServerSupportsPDM(getSession()))
			return;

		if (!isNew() && getRuntimeState() != DORMANT_STATE) {
			this.workflowVariables = new WorkflowVariables(getSession(),
					getObjectId());
		}
	}
	
	private ProcessVariableUtils getProcessVariableUtils() throws DfException{
		return ProcessVariableUtils.getInstance(getSession());
	}

	/**
	 * Opens a transaction only when none is active, and startTrans records that this call owns it.
	 * Only an owned transaction is committed or aborted here, so a caller's outer transaction is
	 * left to the caller.
	 */
	public void restartAll() throws DfException {

		IDfSession session = getSession();

		boolean startTrans = false;
		if (!session.isTransactionActive()) {
			startTrans = true;
			session.beginTrans();
		}

		try {
			super.restartAll();
			// Variable objects are created after the superclass restart, within the same
			// transaction, so a failure rolls back both.
			if (Configuration.isServerSupportsPDM(getSession()) )
				 createProcessVariables();
			
			if (startTrans)
				session.commitTrans();
		} finally {
			// After a successful commit no transaction is active, so this aborts only when an
			// exception skipped the commit.
			if (session.isTransactionActive() && startTrans) {
				session.abortTrans();
			}

		}
		
	}

	/**
	 * Checks three things in order before passing the new expiry to the server: the timer object
	 * exists, it belongs to this workflow, and its r_timer is not the null date. A failure in
	 * either of the first two checks throws IllegalArgumentException, and a null r_timer throws
	 * DfException.
	 */
	public void updateTimer(IDfId autoId, IDfTime newExpiry)
			throws DfException {

		IDfPersistentObject timerObj = getSession().getObject(
				autoId);

		if (timerObj == null) {
			throw new IllegalArgumentException("The timer ("
					+ autoId.getId() + ") does not exist");
		}

		if (!this.getObjectId().equals(
				timerObj.getId("r_workflow_id"))) {
			throw new IllegalArgumentException("The timer ("
					+ autoId.getId() + ") is not of workflow ("
					+ this.getObjectId().getId() + ")");
		}

		if (timerObj.getTime("r_timer").isNullDate()) {
			throw new DfException("The timer ("
					+ autoId.getId() + ") of workflow ("
					+ this.getObjectId().getId() + ") has already expired");
		}

		this.getDocbaseApi().wflowUpdateTimer(this.getObjectId(), autoId,
				newExpiry);
	}
	
    /**
     * Replaces both maps with the new process's defaults, which discards any values set earlier.
     * Set the process first, then call the variable setters.
     */
    public void setProcessId(IDfId processId) throws DfException { 
    	super.setProcessId(processId);
    	if ( Configuration.isServerSupportsPDM(getSession())  ){
    		this.populateDefaultValues();
    	}
    }

	/**
	 * A null map entry counts as not cached, so a variable whose default is null goes to the
	 * repository lookup on every call. A value that is found is cached until the next setProcessId
	 * clears the maps.
	 */
	public Object getPrimitiveVariableValue(String variableName)
			throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		
		Object value = primitiveVarNameToValueMap.get(variableName);
		if (value == null) {
			IDfPersistentObject dmVariableObject = getPersistentObject(
					variableName, true);
			IDfPrimitiveType dmVariableType = getPrimitiveType(variableName);
			value = getProcessVariableUtils()
					.getPrimitiveProcessVariableValue(dmVariableObject,
							dmVariableType);
			
			primitiveVarNameToValueMap.put(variableName, value);
		}
		return value;
	}

	/**
	 * Writes only to the in-memory map, after converting the value to the declared primitive type.
	 * It throws ProcessVariableNotFoundException unless the name is already a key, for example one
	 * added by setProcessId. The value reaches the repository when createProcessVariables runs.
	 */
	public void setPrimitiveObjectValue(String variableName, Object value)
			throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		checkVariableOfPrimitiveTypeExists(variableName);
		IDfPrimitiveType primitiveVarType = this
				.getPrimitiveProcessVariableType(variableName);
		this.primitiveVarNameToValueMap.put(variableName,
				PrimitiveTypeUtils.getPrimitiveValue(primitiveVarType, value));
	}

	/**
	 * On a cache miss it builds an XML instance document from the stored variable object and
	 * caches its root element. Callers get that cached element, so changes they make to it show up
	 * in later reads.
	 */
	public Element getStructuredDataTypeVariableValue(String variableName)
			throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		Element instanceElt = this.complexVarNameToValueMap.get(variableName);

		if (instanceElt == null) {
			IDfPersistentObject dmVariableObject = getPersistentObject(
					variableName, false);
			Document sdtDoc = XMLStorageMappingUtils.createSDTInstanceDocument(
					(DfStructuredDataType) getStructuredDataType(variableName),
					dmVariableObject);
			instanceElt = sdtDoc.getDocumentElement();
			complexVarNameToValueMap.put(variableName, instanceElt);
		}

		return instanceElt;
	}

	public void setStructuredDataTypeVariableValue(String variableName,
			Element value) throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		checkVariableOfComplexTypeExists(variableName);
		this.complexVarNameToValueMap.put(variableName, value);
	}

	/**
	 * Index 0 selects the first value of the attribute. A null instance element yields null.
	 */
	public Object getStructuredDataTypeAttrValue(String variableName,
			String attributeName) throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		Element instanceElt = this.getStructuredDataTypeVariableValue(variableName);
		Object objValue = null;
		if (instanceElt != null) {
			objValue = SDTXPathUtils.getSdtAttrValue(instanceElt,
					getStructuredDataType(variableName), attributeName, 0);
		}
		return objValue;
	}

	/**
	 * Returns an empty array rather than null when there is no instance element.
	 */
	public Object[] getStructuredDataTypeAttrValues(String variableName,
			String attributeName) throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		Element instanceElt = this.getStructuredDataTypeVariableValue(variableName);
		Object[] objValues = new Object[] {};
		if (instanceElt != null) {
			objValues = SDTXPathUtils.getSdtAttrValues(instanceElt,
					getStructuredDataType(variableName), attributeName);
		}
		return objValues;
	}

	/**
	 * Edits the cached element in place and saves nothing. It needs the variable to be a key of
	 * the structured map already.
	 */
	public void setStructuredDataTypeAttrValue(String variableName,
			String attributeName, Object value) throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		checkVariableOfComplexTypeExists(variableName);
		Element instanceElt = this.complexVarNameToValueMap.get(variableName);
		SDTXPathUtils.setAttrValueToSdtElt(instanceElt, attributeName, 0,
				value);
	}

	public void setStructuredDataTypeAttrValues(String variableName,
			String attributeName, Object[] values) throws DfException {
		Configuration.checkIfPDMSupported(getSession());
		checkVariableOfComplexTypeExists(variableName);
		Element instanceElt = this.complexVarNameToValueMap.get(variableName);
		SDTXPathUtils.setAttrValuesToSdtElt(instanceElt, attributeName, values);
	}
	
	private void checkIfWorkflowInDormantState() throws DfException {
		if ( getRuntimeState() != DORMANT_STATE  )
			throw new DfException("Process variable values can be set only if workflow is in dormant state");
	}

	/**
	 * Creates the variable objects before the superclass execute, in the same owned transaction,
	 * so the workflow never starts with its variables half created.
	 */
	public void execute() throws DfException {
		 
		IDfSession session = getSession();

		boolean startTrans = false;
		if (!session.isTransactionActive()) {
			startTrans = true;
			session.beginTrans();
		}
		
        try{
        	if ( Configuration.isServerSupportsPDM(getSession()) )
        		this.createProcessVariables();
			super.execute();
			if ( startTrans )
				session.commitTrans();
        }finally{
        	if (session.isTransactionActive() && startTrans) {
    			session.abortTrans();
    		}
        	
        }
	}

	/**
	 * Creates and saves the process variable objects of this workflow from
	 * the variables declared in its process.
	 * 
	 * @throws DfException
	 */
	private void createProcessVariables() throws DfException {
		// Runs once per declared variable. Each object gets its value from the map, which holds
		// either the default or a value set before execution.
		IDfId processId = this.getProcessId();
		IDfProcessEx process = (IDfProcessEx)getSession().getObject(processId);
		String[] processVariables = process.getVariableNames();

		// Light-object parent changes are allowed before any variable object is created.
		DfPreferences.access().setAllowLightObjectParentChanges(true);

		IDfPersistentObject dmVariableObject;
		// For each variable, the object is created and given its value, given the process's ACL
		// when one is configured and light sysobjects are off, and then saved. If the supervisor
		// name is non-empty, the object is given that owner and saved a second time.
		for (int i = 0; i < processVariables.length; i++) {
			String variableName = processVariables[i];
			IDfProcessVariableMetaData metaData = process.getVariableMetaData(variableName);
			if ( metaData.isPrimitiveType() ){
				dmVariableObject = getProcessvariableUtils().
										createNewPrimitiveProcessVariable(getSession(), 
										variableName,
										metaData.getPrimitiveType(),
										process,
										this.getObjectId());
				getProcessvariableUtils().
					setPrimitiveProcessVariableValue(dmVariableObject, 
							metaData.getPrimitiveType(), 
							this.primitiveVarNameToValueMap.get(variableName));
			}else{
				dmVariableObject = getProcessvariableUtils().
									createSDTProcessVariable(getSession(), 
										variableName, metaData.getStructuredDataType(), 
										process, 
										this.getObjectId());
				getProcessvariableUtils().
					setSDTProcesssVariableValue(dmVariableObject, 
							metaData.getStructuredDataType(), 
							this.complexVarNameToValueMap.get(variableName) );
			}
			
			// Set the ACL for the process variable if it was configured in the
			// process
			if (!Configuration.isUseLightWeightSysObject() && process.getProcessVariablesACL(variableName) != null) {
					((IDfSysObject) dmVariableObject).setACL(process.getProcessVariablesACL(variableName));
			}
			
			dmVariableObject.save();
			
			if (!Configuration.isUseLightWeightSysObject()) {
				String newSupervisorInfo = getSupervisorName();
				if (newSupervisorInfo != null && !("".equals(newSupervisorInfo))) {
					((IDfSysObject) dmVariableObject).setOwnerName(getSupervisorName());
					dmVariableObject.save();
				}
			}
		}
	}
	
	private ProcessVariableUtils getProcessvariableUtils() throws DfException{
		return ProcessVariableUtils.getInstance(getSession());
	}

	/**
	 * Uses containsKey rather than get, so a variable whose default is null still counts as
	 * existing.
	 */
	private void checkVariableOfPrimitiveTypeExists(String variableName)
			throws DfException {
		if (!this.primitiveVarNameToValueMap.containsKey(variableName)) {
			throw new ProcessVariableNotFoundException(getProcessName(), variableName);
		}
	}

	/**
	 * Accepts any name that is a key of the structured map, even one mapped to null. Any other
	 * name raises ProcessVariableNotFoundException with the process name.
	 */
	private void checkVariableOfComplexTypeExists(String variableName)
			throws DfException {

		if (!this.complexVarNameToValueMap.containsKey(variableName)) {
			throw new ProcessVariableNotFoundException(getProcessName(), variableName);
		}
	}
	
	/**
	 * Both maps are cleared first so that no name from a previous process survives. Non-primitive
	 * defaults are cast to Element.
	 */
	private void populateDefaultValues() throws DfException{
		this.primitiveVarNameToValueMap.clear();
		this.complexVarNameToValueMap.clear();
		IDfProcessEx process = getProcess();
		String[] vars = process.getVariableNames();
		
		for ( int i = 0; i < vars.length; i++){
			String variableName = vars[i];
			IDfProcessVariableMetaData metaData = process.getVariableMetaData(variableName);
			if (metaData.isPrimitiveType())
				primitiveVarNameToValueMap.put(variableName, metaData.getDefaultValue());
			else 
				this.complexVarNameToValueMap.put(variableName, 
						(Element)metaData.getDefaultValue());
			
		}
		
	}

	/**
	 * Throws when no process is set, which covers a null id and a null-valued id. Every helper
	 * that needs process metadata goes through this method.
	 */
	private IDfProcessEx getProcess() throws DfException {
		IDfId processId = this.getProcessId();
		if ( null==processId || processId.isNull()){
			throw new DfException("Workflow is not yet associated with a process");
		}
		IDfProcessEx process = 
			(IDfProcessEx)getSession().getObject(processId);
		return process;
	}

	private String getProcessName() throws DfException{
		return this.getProcess().getObjectName();
	}

	private IDfPrimitiveType getPrimitiveProcessVariableType(String variableName)
			throws DfException {
		IDfProcessVariableMetaData metaData = getProcess()
				.getVariableMetaData(variableName);
		return metaData.getPrimitiveType();
	}

	private IDfStructuredDataType getStructuredDataType(String variableName)
			throws DfException {
		IDfProcessVariableMetaData metaData = getProcess()
				.getVariableMetaData(variableName);
		return metaData.getStructuredDataType();
	}

	/**
	 * Example: asking getPrimitiveVariableValue for a structured variable passes
	 * validatePrimitiveTypeOnly as true. The type check then fails, and the call throws
	 * ProcessVariableNotFoundException instead of returning the object. A missing type id raises
	 * ProcessVariableTypeNullIdException, which carries the workflow id.
	 */
	private IDfPersistentObject getPersistentObject(String variableName,
			boolean validatePrimitiveTypeOnly) throws DfException {
		IDfId variableObjectId = getVariableObjectId(variableName);
		IDfId variableTypeId = getVariableTypeId(variableName);

		if (variableTypeId == null || variableTypeId.isNull()) {

			throw new ProcessVariableTypeNullIdException(
					this.getObjectId().toString(),
					getProcessName(), variableName);
		}

		if (variableObjectId == null
				|| (validatePrimitiveTypeOnly && !getProcessVariableUtils()
						.isPrimitiveType(variableTypeId))) {
			throw new ProcessVariableNotFoundException(getProcessName(), variableName);
		}

		IDfPersistentObject dmVariableObject = getSession()
				.getObject(variableObjectId);
		return dmVariableObject;
	}

	private IDfId getVariableObjectId(String variableName) throws DfException {
		checkIfWorkflowVarsInitialized();
		return workflowVariables.getVariableObjectId(variableName);
	}

	private IDfId getVariableTypeId(String variableName) throws DfException {
		checkIfWorkflowVarsInitialized();
		return workflowVariables.getVariableTypeId(variableName);
	}

	/**
	 * Lets the repository getters work even when initializeWorkflowVariables skipped creating the
	 * lookup.
	 */
	private void checkIfWorkflowVarsInitialized() throws DfException {
		if (this.workflowVariables == null) {
			this.workflowVariables = new WorkflowVariables(getSession(), this
					.getObjectId());
		}
	}
	
	private IDfPrimitiveType getPrimitiveType(String variableName)
			throws DfException {
		IDfId variableTypeId = getVariableTypeId(variableName);
		return this.getProcessVariableUtils().getPrimitiveType(variableTypeId);
	}
	
	/**
	 * Fails fast if the calendar relation type is missing. Setting the calendar the workflow
	 * already has is a no-op; otherwise the existing relation is reused or a new one is created.
	 * After saving, the workflow's timers are recalculated against the new calendar.
	 */
	public void setCalendar(IDfId businessCalendarId) throws DfException {

		if ( (IDfRelationType)getSession().getObjectByQualification(WF_CALENDAR_RELATION_TYPE_QUERY) == null)
			throw new DfException("Business Calendar Relation type 'dm_bpm_workflow_calendar' is not installed. Please install the BPM DocApp.");
			
		IDfRelation calendarRelation = getCalendarRelation();
		
		if ( calendarRelation != null && calendarRelation.getChildId().equals(businessCalendarId)) 
			return;
		
		if (calendarRelation == null)
			calendarRelation = (IDfRelation) getSession().newObject(RELATION);
		
		calendarRelation.setRelationName(WF_CALENDAR_RELATION_NAME);
		calendarRelation.setParentId(this.getObjectId());
		calendarRelation.setChildId(businessCalendarId);
		calendarRelation.save();
		
		//Update the wf timers w.r.t business calendar
		getWorkflowCalendarMgr().updateWfTimers(this.getObjectId(), businessCalendarId);
	}
	
	/**
	 * Gets a calendar management module for this repository from the local client on every call.
	 */
	private IWorkflowCalendarMgmt getWorkflowCalendarMgr() throws DfException{
		return (IWorkflowCalendarMgmt)DfClient.getLocalClient().newModule(getSession().getDocbaseName(), 
				IWorkflowCalendarMgmt.class.getName(),
				getSession().getSessionManager());
	}

	/**
	 * Does nothing when no calendar is linked.
	 */
	public void removeCalendar() throws DfException {

		IDfRelation calendarRelation = getCalendarRelation();
		if (calendarRelation != null) {
			calendarRelation.destroy();
		}
	}
	
	/**
	 * Returns DF_NULLID instead of null when there is no calendar relation.
	 */
	public IDfId getCalendar() throws DfException{
		IDfRelation calendarRelation = getCalendarRelation();
		if ( calendarRelation == null )
			return DfId.DF_NULLID;
			
		return calendarRelation.getChildId();
	}
	
	/**
	 * Narrows the relation-name qualification to relations whose parent_id is this workflow's id,
	 * and returns the matching relation or null.
	 */
	private IDfRelation getCalendarRelation() throws DfException {
		StringBuffer query = new StringBuffer(WF_CALENDAR_RELATION_QUERY);
		query.append("and parent_id =").append("'").append(getObjectId()).append("'");
		return (IDfRelation) getSession().getObjectByQualification(
				query.toString());
	}

}
