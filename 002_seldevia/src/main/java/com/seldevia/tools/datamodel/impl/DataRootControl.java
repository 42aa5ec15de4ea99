package com.seldevia.tools.datamodel.impl;

import com.seldevia.tools.datamodel.DataException;
import com.seldevia.tools.datamodel.DefaultValue;
import com.seldevia.tools.datamodel.IDataModel;
import com.seldevia.tools.datamodel.util.DataUtility;

import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.XMLType;

public class DataRootControl extends AbstractDataControl {
	/**
	 * Construct an DataRootControl.
	 */
	public DataRootControl(IDataModel dataModel, ElementDecl elementDecl) {
		// The root is created with control type 1, which the serializer treats as the document
		// root and writes the XML declaration for.
		super(dataModel, elementDecl, DATA_ROOT, true);
	}

	protected void init(ElementDecl elementDecl) {
		super.init(elementDecl);
		XMLType xmlType = elementDecl.getType();
		// A type with no name yields an empty data type, so string comparisons on it never see
		// null.
		dataType = (xmlType != null) ? xmlType.getName() : "";
		// The default value is built only after the data type is set.
		defaultValue = new DefaultValue(this);
	}
	
	/**
	 * Set data type.
	 */
	public void setDataType(String dataType) throws DataException {
		// do nothing
	}

	/**
	 * Is this a repeating IDataControl?
	 */
	public boolean isRepeating() {
		return false;
	}

	/**
	 * Set name if it is valid.
	 */
	public void setName(String name) throws DataException {
		// isNameValid throws DataException rather than returning false, so an invalid name leaves
		// the decl and the field unchanged.
		if (isNameValid(name)) {
			// The element declaration is renamed before the field so both carry the same name
			// afterwards.
			renameElementDecl(name);
			this.name = name;
		}
	}

	/**
	 * Is this name a valid name?
	 */
	public boolean isNameValid(String name) throws DataException {
		return DataUtility.isElementNameValid(name);
	}
}
