package com.seldevia.bpm;

import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

import org.w3c.dom.Element;

/**
 * IDfWorkitemEx:   Define extended object methods for the workitem package
 * Attributes:		None
 * Dependencies:	com.seldevia.fc.client.IDfWorkitem
 */
public interface IDfWorkitemEx extends IDfWorkitem {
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
	 * Get a list of package objects that have a binding.
	 * 
	 * @return list of bound package objects
	 * @throws DfException
	 */
    public IDfList getPackageObjectsWithBinding() throws DfException;    
	
	/**
	 * Get a list of all package objects that have a binding, including
	 * those in nested packages.
	 * 
	 * @return list of bound package objects
	 * @throws DfException
	 *             if cannot retrieve list
	 */
    public IDfList getAllPackageObjectsWithBinding() throws DfException;
    
}
