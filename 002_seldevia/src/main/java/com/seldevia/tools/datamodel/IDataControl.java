package com.seldevia.tools.datamodel;

import java.util.List;

/**
 * This interface represents element of data model.
 */
public interface IDataControl {

	/**
	 * Gets data control at to index.
	 * 
	 * @param index the index of data control
	 * @return the data control is at to index.
	 */
	IDataControl getChildAt(int index);

	/**
	 * Gets number of children.
	 * 
	 * @return the number of children.
	 */
	int getChildCount();

	/**
	 * Gets parent of data control.
	 * 
	 * @return the parent of current data control.
	 */
	IDataControl getParent();

	/**
	 * Get index of child control.
	 * 
	 * @param child the child data control
	 * @return index of data control
	 */
	int getIndexOf(IDataControl child);

	/**
	 * Get all descendant control nodes.
	 * 
	 * @return a list consists of all descendant control nodes.
	 */
	List<IDataControl> descendent();

	/**
	 * Tests if this control is the specified node or one of its descendants.
	 * 
	 * return true if this control is the node or a descendant of it.
	 */
	boolean isDescendantOf(IDataControl node);

	/**
	 * insert data control into data model.
	 * 
	 * @param child the data control will be inserted.
	 * @param index the location where data control added.
	 */
	void insert(IDataControl child, int index);

	/**
	 * add data control into data model. It is same as insert(IDataControl,
	 * int)
	 * 
	 * @param child the data control will be inserted.
	 */
	void add(IDataControl child);

	/**
	 * destroy current data control from data model.
	 * 
	 * @throws DataException if the data control cannot be destroyed.
	 */
	void destroy() throws DataException;

	/**
	 * set data model to be parent of data control.
	 * 
	 * @param parent the parent data model.
	 */
	void setParent(IDataControl parent);

	/**
	 * copy current data control
	 * 
	 * @throws DataException if the data control cannot be copied.
	 */
	void copy() throws DataException;

	/**
	 * Cut current data control.
	 * 
	 * @throws DataException if the data control cannot be cut.
	 */
	void cut() throws DataException;

	/**
	 * Paste data control to selected data control in architecture node tree.
	 * 
	 * @return the pasted data control.
	 * @throws DataException if the data control cannot be pasted.
	 */
	IDataControl paste() throws DataException;

	/**
	 * move up current data control.
	 * 
	 * @throws DataException if the data model is read-only or there is no
	 *             space to move up.
	 */
	void moveUp() throws DataException;
	
	
	/**
	 * move down current data control.
	 * 
	 * @throws DataException if the data model is read-only or there is no
	 *             space to move down.
	 */
	void moveDown() throws DataException;
	

	/**
	 * Gets data control name.
	 * 
	 * @return the data control name.
	 */
	String getName();

	/**
	 * Sets data control name.
	 * 
	 * @param name the data control name.
	 * @throws DataException if it fails to update name of the element
	 */
	void setName(String name) throws DataException;

	/**
	 * Validates whether name is valid or not.
	 * 
	 * @param name the control name
	 * @return true if name is valid, false otherwise.
	 * @throws DataException if name is not valid
	 */
	boolean isNameValid(String name) throws DataException;

	/**
	 * Gets data type of current data control.
	 * 
	 * @return the data control data type.
	 */
	String getDataType();

	/**
	 * Sets data type.
	 * 
	 * @param dataType the new data type of data control.
	 * @throws DataException if it fails to update data type of the element.
	 */
	void setDataType(String dataType) throws DataException;

	/**
	 * Gets data control description.
	 * 
	 * @return the data control description.
	 */
	String getDescription();

	/**
	 * Sets data control description
	 * 
	 * @param description the data control description
	 * @throws DataException if it fails to update description of the element
	 */
	void setDescription(String description) throws DataException;

	/**
	 * Checks data type is reference control or not.
	 * 
	 * @return true if data type is reference control, false otherwise.
	 */
	boolean isReferenceDataType();

	/**
	 * Gets XPath of current data control.
	 * 
	 * @return the locator string of current data control.
	 */
	String getXPath();

	/**
	 * Gets default value of current data control.
	 * 
	 * @return the default value of current data control
	 */
	DefaultValue getDefaultValue();

	/**
	 * Gets single default value of current data control.
	 * 
	 * @return the single default value of current data control
	 */
	String getSingleDefaultValue();

	/**
	 * Sets the single default value of current data control.
	 * 
	 * @param singleDefaultValue single default value of current data control.
	 * @throws DataException if it fails to remove or add the value to attribute
	 *             default of data control schema.
	 */
	void setSingleDefaultValue(String singleDefaultValue) throws DataException;

	/**
	 * Gets default value of current data control at specified index.
	 * 
	 * @param index the index of default value in the list of values
	 * @return the value with specified index of a multiple default value.
	 */
	String getMultiDefaultValueAt(int index);

	/**
	 * Sets default value of current data control at specified index.
	 * 
	 * @param multiDefaultValue the default value to set
	 * @param index the index of default value
	 * @throws DataException if it fails to add value to list of default values
	 *             at specified index.
	 */
	void setMultiDefaultValueAt(String multiDefaultValue, int index) throws DataException;

	/**
	 * Checks whether current data control is repeating.
	 * 
	 * @return true if current data control is repeating, false otherwise.
	 */
	boolean isRepeating();

	/**
	 * Gets data control type, for example 3 for a group control.
	 * 
	 * @return the current data control type.
	 */
	int getControlType();

	/**
	 * Get the minimum occurrence of the element.
	 * 
	 * @return the minimum occurrence of the element.
	 */
	int getMinOccurs();

	/**
	 * Set the minimum occurrence of this element.
	 * 
	 * @param minOccurs the minimum occurrence of the element.
	 */
	void setMinOccurs(int minOccurs);

	/**
	 * Gets the maximum occurrence of element.
	 * 
	 * @return the maximum occurrence of element
	 */
	int getMaxOccurs();

	/**
	 * Sets the maximum occurrence of element.
	 * 
	 * @param maxOccurs the maximum occurrence of element.
	 */
	void setMaxOccurs(int maxOccurs);

	/**
	 * Checks whether data control is nillable or not.
	 * 
	 * @return true if data control is nillable, false otherwise.
	 */
	boolean isNillable();

	/**
	 * Sets the nillable property of element.
	 * 
	 * @param nillable true if it nillable, false otherwise.
	 */
	void setNillable(boolean nillable);

	/**
	 * Evaluates a calculate formula expression.
	 * 
	 */
	void evaluateCalculateFormula(String formula, Object nodeToExpandTo) throws DataException;;

	/**
	 * Validates the data definition of current data control.
	 * 
	 * @throws DataException if it fails to validate ElementDecl of current data
	 *             control,
	 */
	void validate() throws DataException;

	/**
	 * get date control validate state
	 * 
	 * @return true if data control valid; false otherwise.
	 */
	boolean isValid();
}
