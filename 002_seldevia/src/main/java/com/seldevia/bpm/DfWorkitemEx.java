/*
 * Reads and writes the process variables of the workflow that owns this workitem. Unlike the
 * workflow, every setter writes the repository variable object immediately and saves it. Objects
 * are found through WorkflowVariables keyed by the workitem's workflow id. Two name-keyed maps act
 * as read caches and are replaced on each fetch. Attribute setters read the whole structured
 * value, change it and write it back. The class also lists the package objects of this workitem's
 * activity.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.DfStructuredDataTypeDAOFactory;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.docbase.XMLStorageMappingUtils;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.bpm.utils.ProcessVariableUtils;
import com.seldevia.bpm.utils.SDTXPathUtils;
import com.seldevia.fc.client.DfActivity;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.DfWorkitem;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfPreferences;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extended DfWorkitem which implements to manage process level variables.
 * The workflow variables are loaded lazily on first use.
 */

public class DfWorkitemEx extends DfWorkitem implements IDfWorkitemEx {
	

	/**
	 * A read cache of primitive values by variable name. It is not synchronized, unlike the
	 * workflow's maps.
	 */
	private Map<String, Object> primitiveVarNameToValueMap = new HashMap<String, Object>();

	/**
	 * Caches structured values by variable name as DOM root elements.
	 */
	private Map<String, Element> complexVarNameToValueMap = new HashMap<String, Element>();

	/**
	 * Created lazily by checkIfWorkflowVarsInitialized and keyed by this workitem's workflow id,
	 * not its own id.
	 */
	private WorkflowVariables workflowVars;

	/**
	 * Fresh caches after each fetch mean the next read reloads values from the repository rather
	 * than returning ones cached before the fetch.
	 */
	protected boolean doFetch(String repeatingGuide, boolean bit1, boolean bit2, Object[] objectArray)
			throws DfException {
		boolean status = super.doFetch(repeatingGuide, bit1, bit2, objectArray);
		this.primitiveVarNameToValueMap = new HashMap<String, Object>();
		this.complexVarNameToValueMap = new HashMap<String, Element>();
		return status;
	}

	public Object getPrimitiveVariableValue(String variableName)
			throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		Object value = this.primitiveVarNameToValueMap.get(variableName);
		// A cached null counts as a miss, so a null value is read again on every call.
		if (value == null) {
			IDfPersistentObject dmVariableObject = getPersistentObject(
					variableName, true);
			IDfPrimitiveType dmVariableType = getPrimitiveType(variableName);
			value = getProcessVariableUtils()
					.getPrimitiveProcessVariableValue(dmVariableObject,
							dmVariableType);
			this.primitiveVarNameToValueMap.put(variableName, value);
		}
		return value;
	}

	/**
	 * Writes the value into the repository object and saves it, then caches the value as the
	 * caller gave it, without type conversion. The variable must be primitive, or
	 * getPersistentObject throws ProcessVariableNotFoundException.
	 */
	public void setPrimitiveObjectValue(String variableName, Object value)
			throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		DfPreferences.access().setAllowLightObjectParentChanges(true);

		IDfPersistentObject dmVariableObject = this.getPersistentObject(variableName, true);
		IDfPrimitiveType variableType = getPrimitiveType(variableName);
		getProcessVariableUtils().setPrimitiveProcessVariableValue(dmVariableObject,
						variableType, value);
		this.primitiveVarNameToValueMap.put(variableName, value);
		dmVariableObject.save();
	}

	/**
	 * On a miss it maps the stored variable object into an XML instance and caches the root
	 * element. Later callers receive that same element.
	 */
	public Element getStructuredDataTypeVariableValue(String variableName)
			throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		Element instanceElt = this.complexVarNameToValueMap.get(variableName);

		if (instanceElt == null) {
			IDfPersistentObject dmVariableObject = getPersistentObject(
					variableName, false);
			Document sdtDoc = XMLStorageMappingUtils.createSDTInstanceDocument(
					getStructuredDataType(variableName),
					dmVariableObject);
			instanceElt = sdtDoc.getDocumentElement();
			complexVarNameToValueMap.put(variableName, instanceElt);
		}

		return instanceElt;
	}

	/**
	 * Replaces the whole structured value in the repository object, saves it and caches the given
	 * element.
	 */
	public void setStructuredDataTypeVariableValue(String variableName,
			Element value) throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		DfPreferences.access().setAllowLightObjectParentChanges(true);

		IDfPersistentObject dmVariableObject = this.getPersistentObject(variableName, false);
		DfStructuredDataType sdt = getStructuredDataType(variableName);
		getProcessVariableUtils().setSDTProcesssVariableValue(dmVariableObject, sdt, value);
		
		this.complexVarNameToValueMap.put(variableName, value);
		dmVariableObject.save();
	}

	/**
	 * Index 0 selects the first value. Null is returned when there is no instance element.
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
	 * Read-modify-write: the cached element is edited in place, then the whole element is written
	 * back and saved. Example: setting one attribute of a variable causes
	 * setStructuredDataTypeVariableValue to persist every attribute of it.
	 */
	public void setStructuredDataTypeAttrValue(String variableName,
			String attributeName, Object value) throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		Element instanceElt = this.getStructuredDataTypeVariableValue(variableName);
		if (instanceElt != null) {
			SDTXPathUtils.setAttrValueToSdtElt(instanceElt, attributeName, 0, value);
			setStructuredDataTypeVariableValue(variableName, instanceElt);
		}
	}
	
	/**
	 * Passes true, so the query is limited to package flags 1 and 3 when the server supports the
	 * package flag.
	 */
	public IDfList getPackageObjectsWithBinding() throws DfException  {
		return getPackageObjects(true);
	}
	
	/**
	 * Passes false, so every package of this activity is returned.
	 */
	public IDfList getAllPackageObjectsWithBinding() throws DfException  {
		return getPackageObjects(false);
	}
	

	/**
	 * Selects packages by workflow id and activity sequence number. Each one is fetched and
	 * reverted before it is added, and ids that return null are skipped. The collection is closed
	 * in finally even when a fetch throws.
	 */
	private IDfList getPackageObjects(boolean unbindOnly) throws DfException{
		IDfSession session = getSession();
		String dql = "select r_object_id from dmi_package where r_workflow_id = '"
				+ this.getWorkflowId().getId()
				+ "' and r_act_seqno = "
				+ this.getActSeqno();
		if (unbindOnly && DfActivity.isPackageFlagSupported(session)) {
			dql += " and r_package_flag in (1, 3)";
		}

		IDfQuery query = new DfQuery(dql);
		IDfCollection collection = null;
		IDfList pkg_collection = new DfList();
		try {
			collection = query.execute(this.getSession(), IDfQuery.DF_READ_QUERY);
			IDfPersistentObject obj = null;
			IDfPackage pkg = null;
			while (collection.next()) {
				pkg = (IDfPackage)session.getObject(collection.getId("r_object_id"));
				if (pkg == null)
					continue;
				pkg.revert();
				pkg_collection.append(pkg);
			}
		} finally {
			if (collection != null)
				collection.close();
		}
		return pkg_collection;
	}
	
	/**
	 * Same read-modify-write as the single-value setter, using an array of values. Nothing happens
	 * when the instance element is null.
	 */
	public void setStructuredDataTypeAttrValues(String variableName,
			String attributeName, Object[] values) throws DfException {
		
		Configuration.checkIfPDMSupported(getSession());
		
		Element instanceElt = this.getStructuredDataTypeVariableValue(variableName);
		if (instanceElt != null) {
			SDTXPathUtils.setAttrValuesToSdtElt(instanceElt, attributeName,
					values);
			setStructuredDataTypeVariableValue(variableName, instanceElt);
		}
	}

	/**
	 * Loads the type definition by its type id through the docbase DAO. A DfException passes
	 * through unchanged, and any other exception is wrapped in a DfException naming the id.
	 */
	private DfStructuredDataType getStructuredDataType(String variableName) throws DfException{
		 IDfId variableTypeId = this.getVariableTypeId(variableName);
		 try {
			return (DfStructuredDataType)DfStructuredDataTypeDAOFactory.
			getDocbaseDAO().lookupStructuredDataTypeById(this.getSession(), variableTypeId.getId());
		} 
		catch (DfException e) {
			throw e;
		}
		catch (Exception e) {
			throw new DfException("Error in loading structured data type with id {0}",
					new String[] { variableTypeId.toString() });
		}
	}
	

	private IDfPrimitiveType getPrimitiveType(String variableName)
			throws DfException {
		IDfId variableTypeId = getVariableTypeId(variableName);
		return this.getProcessVariableUtils().getPrimitiveType(variableTypeId);
	}

	/**
	 * Throws ProcessVariableTypeNullIdException, carrying the workflow id, when the type id is
	 * null. Throws ProcessVariableNotFoundException when the object id is missing, or when a
	 * primitive was required and the type is not primitive.
	 */
	private IDfPersistentObject getPersistentObject(String variableName,
			boolean validatePrimitiveTypeOnly) throws DfException {
		IDfId variableObjectId = getVariableObjectId(variableName);
		IDfId variableTypeId = getVariableTypeId(variableName);

		if (variableTypeId == null || variableTypeId.isNull()) {
			throw new ProcessVariableTypeNullIdException(
					this.getWorkflowId().toString(), getProcessName(), variableName);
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

	/**
	 * Loads the workflow and then its process only to read the process name for exception
	 * messages.
	 */
	private String getProcessName() throws DfException{
		IDfId workflowId = this.getWorkflowId();
		IDfWorkflowEx workflow = (IDfWorkflowEx) getSession().getObject(workflowId);
	    IDfProcessEx process = (IDfProcessEx)getSession().getObject(workflow.getProcessId());
	    return process.getObjectName();
	}
	
	private ProcessVariableUtils getProcessVariableUtils() throws DfException{
		return ProcessVariableUtils.getInstance(getSession());
	}

	private IDfId getVariableObjectId(String variableName) throws DfException {
		checkIfWorkflowVarsInitialized();
		return workflowVars.getVariableObjectId(variableName);
	}

	private IDfId getVariableTypeId(String variableName) throws DfException {
		checkIfWorkflowVarsInitialized();
		return workflowVars.getVariableTypeId(variableName);
	}

	private void checkIfWorkflowVarsInitialized() throws DfException {
		if (this.workflowVars == null) {
			this.workflowVars = new WorkflowVariables(getSession(), this
					.getWorkflowId());
		}
	}

}
