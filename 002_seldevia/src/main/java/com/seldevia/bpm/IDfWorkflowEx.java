package com.seldevia.bpm;

import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import org.w3c.dom.Element;

/**
 * IDfWorkflowEx:   Define extended object methods for the workflow package
 * Attributes:		None
 * Dependencies:	com.seldevia.fc.client.IDfWorkflow
 */
public interface IDfWorkflowEx extends IDfWorkflow {
	/**
	 * Get the value of a primitive variable.
	 * 
	 * @param varName the name of the primitive variable
	 * @throws DfException
	 * @return Object representation of variable value
	 */
	public Object getPrimitiveVariableValue(String varName) throws DfException;

	/**
	 * Set the value of a primitive variable.
	 * 
	 * @param varName the name of the primitive variable
	 * @param value the value of the primitive variable
	 * @throws DfException
	 * @return void
	 */
	public void setPrimitiveObjectValue(String varName, Object value) throws DfException;

	/**
	 * Get the Document of a structured data type variable.
	 * 
	 * @param varName the name of the structured data type variable to get its
	 * value 
	 * @throws DfException
	 * @return value of the nominated structured data type variable as an XML element
	 */
	public Element getStructuredDataTypeVariableValue (String varName) 
	throws DfException;

	/**
	 * Set the Document of a structured data type variable.
	 * 
	 * @param varName name of the structured data type variable to set its value
	 * @param xmlDoc the structured data type XML document to set
	 * 
	 * @throws DfException
	 * @return void
	 */
	public void setStructuredDataTypeVariableValue(
			String varName, Element xmlDoc) throws DfException;
	
	/**
	 * Get the value of a field of a structured data type variable.
	 * 
	 * @param varName the name of the structured data type variable to get its 
	 * field 
	 * @param fieldName the name of the field to get its value
	 * 
	 * @throws DfException
	 * @return value of the nominated structured data type variable field
	 */
	public Object getStructuredDataTypeAttrValue(String varName, String fieldName)
	throws DfException;

	/**
	 * Get the values of a field of a structured data type variable.
	 * 
	 * @param varName the name of the structured data type variable to get its 
	 * field 
	 * @param fieldName the name of the field to get its value
	 * 
	 * @throws DfException
	 * @return values of the nominated structured data type variable field
	 */
	public Object[] getStructuredDataTypeAttrValues (
			String varName, String fieldName)
	throws DfException;
	
	/**
	 * Set the value of a field of a structured data type variable.
	 * 
	 * @param varName the name of the structured data type variable to get its 
	 * field 
	 * @param fieldName the name of the given field to get its value
	 * @param value the object value to set - must be of correct type for field
	 * 
	 * @throws DfException
	 * @return void
	 */
	public void setStructuredDataTypeAttrValue(
			String varName, String fieldName, Object value)
	throws DfException;

	/**
	 * Set the values of a field of a structured data type variable.
	 * 
	 * @param varName the name of the structured data type variable to get its 
	 * field 
	 * @param fieldName the name of the given field to get its value
	 * @param value the object values to set - must be of correct type for field
	 * 
	 * @throws DfException
	 * @return void
	 */
	public void setStructuredDataTypeAttrValues (
			String varName, String fieldName, Object[] value) 
	throws DfException;
	
    /**
     * Set the calendar of the workflow
     * @param calId
     * 		A calendar id
     * @throws DfException
     */	
    public void setCalendar(
            IDfId calId) throws DfException;

    /**
     * Remove the calendar from the workflow
     * @throws DfException
     */	
	public void removeCalendar() throws DfException;

	/**
	 * Get the calendar of the workflow
	 * @return
	 * 		the calendar id
	 * @throws DfException
	 */
	public IDfId getCalendar() throws DfException;

	
	/**
	 * Changes the trigger time of the timer with the given id to triggerTime. It can throw
	 * DfException.
	 */
	public void updateTimer(IDfId timerId, IDfTime triggerTime) throws DfException;
}
