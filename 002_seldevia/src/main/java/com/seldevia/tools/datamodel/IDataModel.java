package com.seldevia.tools.datamodel;

import com.seldevia.tools.datamodel.impl.DataRootControl;

import java.io.OutputStream;
import java.util.List;

import org.exolab.castor.xml.schema.Schema;
import org.w3c.dom.Document;

/**
 * This interface represents the Data Model.
 */
public interface IDataModel {
	/**
	 * The default prefix for schema namespace.
	 */
	public static final String SCHEMA_NS_PREFIX = "xs";

	/**
	 * The default namespace URI.
	 */
	public static final String SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Gets the schema of data model.
	 *
	 * @return the Schema of data model.
	 */
	Schema getSchema();

	/**
	 * Get root data control.
	 *
	 * @return the root data control
	 */
	DataRootControl getDataRootControl();

	/**
	 * Gets the name of data model.
	 *
	 * @return name of data model
	 */
	String getDataModelName();

	/**
	 * Sets the name of data model.
	 *
	 * @param dataModelName the name of data model.
	 * @throws DataException if dataModelName is not valid or the root element
	 *             declaration is invalid.
	 */
	void setDataModelName(String dataModelName) throws DataException;

	/**
	 * Tests if the specified name is a valid name for a data control.
	 *
	 * @param control the control to check
	 * @param name the name string
	 * @return true if name is a valid name, false otherwise
	 * @throws DataException if name parameter is not a valid name for data
	 *             control
	 */
	boolean isControlNameValid(IDataControl control, String name) throws DataException;

	/**
	 * Gets instance document of the data model.
	 *
	 * @return the Document, which represents instance of internal data model.
	 */
	Document getInstanceDocument();

	/**
	 * Gets the data control existing in clipboard.
	 *
	 * @return the data control in clipboard.
	 */
	IDataControl getContentInClipboard();

	/**
	 * Serializes DataModel into an OutputStream.
	 *
	 * @param out the OutputStream
	 * @param nsIndex the index of namespace.
	 */
	void serialize(OutputStream out, int nsIndex);

	/**
	 * Inserts data group control into data model.
	 *
	 * @param parent parent data control
	 * @param name name of data group control
	 * @return new data group control
	 * @throws DataException if name is not valid
	 */
	IDataControl addDataGroupControl(IDataControl parent, String name) throws DataException;

	/**
	 * Inserts data group control into data model at the index position as its
	 * sibling.
	 *
	 * @param parent parent data control
	 * @param name name of data group control
	 * @param index index of the new data group control
	 * @return new data group control
	 * @throws DataException if name is not valid
	 */
	IDataControl insertDataGroupControl(IDataControl parent, String name, int index) throws DataException;

	/**
	 * Inserts data group control into data model with the specified
	 * minOccurs/maxOccurs.
	 *
	 * @param parent parent data control
	 * @param name name of data group control
	 * @param minOccurs min occurs of data group control.
	 * @param maxOccurs max occurs of data group control.
	 * @param index index of the new data group control
	 * @return new data group control
	 * @throws DataException if name is not valid
	 */
	IDataControl addDataGroupControl(IDataControl parent, String name, int minOccurs, int maxOccurs, int index)
			throws DataException;

	/**
	 * Inserts data group control into data model with the specified
	 * minOccurs/maxOccurs at index position as sibling.
	 *
	 * @param parent parent data control
	 * @param name name of data group control
	 * @param index index of data group control
	 * @param minOccurs min occurs of data group control.
	 * @param maxOccurs max occurs of data group control.
	 * @return new data group control
	 * @throws DataException if name is not valid
	 */
	IDataControl insertDataGroupControl(IDataControl parent, String name, int index, int minOccurs, int maxOccurs)
			throws DataException;

	/**
	 * Adds data item control into data definition.
	 *
	 * @param parent parent data control
	 * @param name name of data item control
	 * @param type data type of data item control
	 * @return data item control
	 * @throws DataException if name is not valid
	 */
	IDataControl addDataItemControl(IDataControl parent, String name, String type) throws DataException;

	/**
	 * Adds data item control into data definition at to the index position.
	 *
	 * @param parent parent data control
	 * @param name name of data item control
	 * @param type data type of data item control
	 * @param index index of the new data item control
	 * @return new data item control
	 * @throws DataException if name is not valid
	 */
	IDataControl addDataItemControl(IDataControl parent, String name, String type, int index) throws DataException;

	/**
	 * Inserts data item control into data definition with specified minOccurs
	 * and maxOccurs.
	 *
	 * @param parent parent data control
	 * @param name name of data item control
	 * @param type data type of data item control
	 * @param minOccurs min occurs of the new data item control
	 * @param maxOccurs max occurs of the new data item control
	 * @return new data item control
	 * @throws DataException if name is not valid
	 */
	IDataControl insertDataItemControl(IDataControl parent, String name, String type, int minOccurs, int maxOccurs)
			throws DataException;

	/**
	 * Finds data control from input string of data control locator.
	 *
	 * @param locater locator string of data
	 * @return data control to the locator string.
	 */
	IDataControl findDataControlByXPath(String locater);

	/**
	 * Finds list of data control from name of data control.
	 *
	 * @param name name of data control
	 * @return list consists of data control to the name.
	 */
	List<IDataControl> findAllDataControlByName(String name);

	/**
	 * Finds all data control of parent control.
	 *
	 * @param parent parent data control
	 * @return list consists of data control to the parent.
	 */
	List<IDataControl> findAllDataControl(IDataControl parent);

	/**
	 * Finds all data group control.
	 *
	 * @param parent parent data control
	 * @return list consists of data group control.
	 */
	List<IDataControl> finAllDataGroupControl(IDataControl parent);

	/**
	 * Finds all data item control of data definition.
	 *
	 * @return list consists of data item control.
	 */
	List<IDataControl> findAllDataItemControl();

	/**
	 * Finds all data item control of parent control of data definition.
	 *
	 * @param parent parent data control
	 * @return list consists of data item control.
	 */
	List<IDataControl> findAllDataItemControl(IDataControl parent);

	/**
	 * Finds all data item control of parent control of specific data type.
	 *
	 * @param parent parent data control
	 * @param dataTypes DataItemControl with specific types
	 * @return list consists of data item control.
	 */
	List<IDataControl> findAllDataItemControlByDataTypes(IDataControl parent, String[] dataTypes);

	/**
	 * Finds all repeating data item control of data definition of parent.
	 *
	 * @param parent parent data control
	 * @return list consists of repeating data item control.
	 */
	List<IDataControl> findAllRepeatDataItemControl(IDataControl parent);

	/**
	 * Finds all repeating data item control with specific types.
	 *
	 * @param parent parent data control
	 * @param dataTypes the data types to match
	 * @return list consists of repeating data item control.
	 */
	List<IDataControl> findAllRepeatDataItemControlByDataTypes(IDataControl parent, String[] dataTypes);

	/**
	 * Finds all repeating data group control of input parent control.
	 *
	 * @param parent parent data control
	 * @return list consists of repeating data group control.
	 */
	List<IDataControl> findAllRepeatDataGroupControl(IDataControl parent);

	/**
	 * Finds locator strings of data controls that supports input.
	 *
	 * @return list of string consists of locator string of data item control.
	 */
	List<String> findXPathsForDataSourceInput();

	/**
	 * Validate this data model
	 *
	 * @throws DataException when this data model is invalid
	 */
	void validate() throws DataException;

	/**
	 * Gets readonly flag.
	 *
	 * @return true if the data model is read-only, false otherwise.
	 */
	boolean isReadonly();

	/**
	 * Sets readonly flag.
	 *
	 * @param readonly the readonly flag
	 */
	void setReadonly(boolean readonly);
}
