package com.seldevia.bpm;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

/**
 * IDfProcessEx:   Define extended object methods for the process package
 * Attributes:		None
 * Dependencies:	com.seldevia.fc.client.IDfProcess
 */
public interface IDfProcessEx extends IDfProcess {

	/**
	 * Adds a primitive process data variable with no default value to the process.
	 * @param name the name of the variable
	 * @param type the type of the variable
	 * @throws DfException / ProcessVariableExistsException
	 * @return void
	 */	
	public void addVariable(String name, IDfPrimitiveType type) 
	throws ProcessVariableExistsException, DfException;
	
	/**
	 * Adds a primitive process data variable with a default value to the process.
	 * @param name the name of the variable
	 * @param type the type of the variable
	 * @param defaultValue the default initial value of the variable
	 * @throws DfException / ProcessVariableExistsException
	 * @return void
	 */	
	public void addVariable(String name, IDfPrimitiveType type, Object defaultValue) 
	throws ProcessVariableExistsException, DfException;
		
	/**
	 * Adds a primitive process data variable with a default value and acl 
	 * to the process.
	 * @param name the name of the variable
	 * @param type the type of the variable
	 * @param defaultValue the default initial value of the variable
	 * @param acl the permissions for the variable
	 * @throws DfException / ProcessVariableExistsException
	 * @return void
	 */	
	public void addVariable(String name, IDfPrimitiveType type, Object defaultValue, IDfACL acl) 
	throws ProcessVariableExistsException, DfException;
	
	/**
	 * Adds a structured data process data variable to the process.
	 * @param name the name of the variable
	 * @param sdt the structured data type of the variable
	 * @throws DfException / ProcessVariableExistsException
	 * @return void
	 */	
	public void addVariable(String name, IDfStructuredDataType sdt) 
	throws ProcessVariableExistsException, DfException;	
	
	/**
	 * Adds a structured data process data variable to the process.
	 * @param name the name of the variable
	 * @param sdt the structured data type of the variable
	 * @param acl the permissions for the variable
	 * @throws DfException / ProcessVariableExistsException
	 * @return void
	 */	
	public void addVariable(String name, IDfStructuredDataType sdt, IDfACL acl)
	throws ProcessVariableExistsException, DfException;
					
	/**
	 * Gets the meta data of a variable in the process.
	 * @param name the name of the variable
	 * @throws DfException / ProcessVariableNotFoundException
	 * @return the variable meta data
	 */	
	public IDfProcessVariableMetaData getVariableMetaData(String name) 
	throws ProcessVariableNotFoundException, DfException;

	/**
	 * Gets the names of the variable in the process.
	 * @throws DfException
	 * @return list of variable names
	 */	
	public String[] getVariableNames() throws DfException;
	
	/**
	 * Removes a variable from the process.
	 * @param name the name of the variable to remove
	 * @throws DfException / ProcessVariableNotFoundException
	 * @return void
	 */	
	public void removeVariable(String name) 
	throws DfException, ProcessVariableNotFoundException;
	
	/**
	 * Gets the permission set that is applied to all new variables in the next
	 * revision of the process. 
	 * @return permission set.
	 */	
	public IDfACL getDefaultProcessVariableACL() throws DfException;

	/**
	 * Sets the permission set that is applied to all new variables in the next
	 * revision of the process. 
	 * @param acl permission set
	 * @return void
	 */	
	public void setDefaultProcessVariablesACL(IDfACL acl) throws DfException;
		
	/**
	 * Gets the permission set that is applied to the varible in the next
	 * revision of the process. 
	 * @param name the name of the variable to get its permission settings
	 * @return permission set of the variable
	 */	
	public IDfACL getProcessVariablesACL(String name) throws DfException;

	/**
	 * Sets the permission set that is applied to the varible in the next
	 * revision of the process. 
	 * @param name the name of the variable to get its permission settings
	 * @param acl the permission setting to apply to the variable
	 * @return void
	 */	
	public void setProcessVariableACL(String name, IDfACL acl) throws DfException;
	
	/**
	 * Gets the primary object value of the variable based on the object id of  
	 * the ProcessData object.
	 * @param varName the name of the variable
	 * @return id of the parent object or a null id if no parent object
	 * 			corresponds to the variable.
	 */	
	public IDfId getParentObjectId(String varName) throws DfException;
	
	/**
	 * Create and add an new instance of correlation set
	 * 
	 * @return a correlation set
	 */
	public CorrelationSet createCorrelationSet(String csName);

	/**
	 * Get the specific instance of correlation set based on a given name
	 * 
	 * @param csName
	 * @return null if the name is not identified
	 */
	public CorrelationSet getCorrelationSet(String csName);

	/**
	 * Removes the correlation set with the given name, the counterpart of createCorrelationSet.
	 * Unlike most methods here, it declares no checked exception.
	 */
	public void removeCorrelationSet(String csName);

	/**
	 * Names accepted by getCorrelationSet and removeCorrelationSet. It declares no checked
	 * exception.
	 */
	public String[] getCorrelationSetNames();
	
	/**
	 * Get a list of formtemplates attached to the given process.
	 * 
	 * @return IDfList of IDfId
	 */    
	public IDfList getFormIds() throws DfException;
	    
	/**
     * Set the calendar to a technical process
     * @param calId
     * 		A calendar id
     * @throws DfException
     */	
    public void setCalendar(
            IDfId calId) throws DfException;

	/**
     * Remove the calendar from a technical process
     * @throws DfException
     */	
	public void removeCalendar() throws DfException;

	/**
     * Get the calendar applied to a technical process
     * @return
     * 		If the calendar id is found.
     * @throws DfException
     */	
	public IDfId getCalendar() throws DfException;

	/**
	 * Get a list of parameter names of the process
	 * @return a list of process parameter names 
	 * @throws DfException
	 */
	public String[] getParameterNames() throws DfException;

	/**
	 * Add a primitive process parameter
	 * 
	 * @param parameterName
	 *            parameter name
	 * @param parameterDescription
	 *            parameter description
	 * @param parameterType
	 *            one of the IDfPrimitiveType constants
	 * @param parameterValue
	 *            the default value of the parameter
	 * @throws com.seldevia.fc.common.DfException
	 */
	public void addParameter(String parameterName, String parameterDescription,
			IDfPrimitiveType parameterType, Object parameterValue)
			throws DfException;

	/**
	 * Remove a process parameter
	 * 
	 * @param parameterName
	 *            name of the parameter to remove
	 * 
	 * @throws com.seldevia.fc.common.DfException
	 */
	public void removeParameter(String parameterName) throws DfException;

	/**
	 * Get process parameter meta data
	 * 
	 * @param parameterName
	 *            name of the process parameter meta data to retrieve
	 * 
	 * @return process parameter meta data
	 * 
	 * @throws com.seldevia.fc.common.DfException
	 */
	public IDfProcessParameterMetaData getParameterMetaData(String parameterName)
			throws DfException;

	/**
	 * Set primitive process parameter value
	 * 
	 * @param parameterName
	 *            name of the process parameter
	 * 
	 * @param value
	 *            the value
	 * 
	 * @throws com.seldevia.fc.common.DfException
	 */
	public void setPrimitiveParameterValue(String parameterName, Object value)
			throws DfException;

	/**
	 * Get primitive process parameter value
	 * 
	 * @param parameterName
	 *            name of the process parameter
	 * 
	 * @return the parameter value
	 * 
	 * @throws com.seldevia.fc.common.DfException
	 */
	public Object getPrimitiveParameterValue(String parameterName)
			throws DfException;

	/**
	 * Outputs the process parameters. It returns nothing and can throw DfException while reading
	 * them.
	 */
	public void printParameters() throws DfException;

	/**
	 * Id of the form tied to the process parameters, paired with setParameterFormId.
	 */
	public IDfId getParameterFormId() throws DfException;

	/**
	 * Sets the form id read back by getParameterFormId.
	 */
	public void setParameterFormId(IDfId formId) throws DfException;
	
	/**
	 * Looks up an activity group id by the name passed in.
	 */
	public IDfId getActGroupIdByName(String actName) throws DfException;
	
	/**
	 * Sets the target namespace URI location.
	 * 
	 * @param uriLocation
	 *            the target namespace URI location.
	 * @throws DfException if there is problem in setting URI
	 */
	public void setTargetNamespaceURI(String uriLocation) throws DfException;
	
	/**
	 * Gets the target namespace URI location.
	 * 
	 * @return the target namespace URI location.
	 * @throws DfException if there is problem in getting URI
	 */
	public String getTargetNamespaceURI() throws DfException;
	
	/**
	 * This method if we need to know the presence of aborted workflow.
	 * 
	 * @return boolean true if workflow is present else false.
	 * @throws DfException
	 *             if error in getting the value
	 */
	public boolean hasAbortedWorkflow() throws DfException;

	/**
	 * This method will destory all the aborted workflow for this process.
	 * 
	 * @throws DfException
	 *             if error in cleaning the aborted workflows
	 */
	public void destroyAbortedWorkflows() throws DfException;

	/**
	 * Relation name kept as a constant so that every caller uses the same literal for
	 * process-to-form relations.
	 */
	public static final String PROCESS_FORM_RELATION_NAME = "dm_process_form";
}
