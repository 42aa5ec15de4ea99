package com.seldevia.tools.datamodel.impl;

import com.seldevia.tools.datamodel.DataException;
import com.seldevia.tools.datamodel.DefaultValue;
import com.seldevia.tools.datamodel.IDataModel;

import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.XMLType;

/**
 * The implementation of a group node of the data model.
 */
public class DataGroupControl extends AbstractDataControl {

	/**
	 * The DataGroupControl constructor.
	 * 
	 * @param dataModel the data model.
	 * @param elementDecl The element declaration of current element
	 */
	public DataGroupControl(IDataModel dataModel, ElementDecl elementDecl) {
		// 3 is the group control type
		super(dataModel, elementDecl, DATA_GROUP, true);
	}

	/**
	 * Initialization of data control.
	 * 
	 * @param elementDecl the element declaration.
	 */
	protected void init(ElementDecl elementDecl) {
		// super.init sets name and occurs first. dataType stays null unless the type below is a
		// named global complex type.
		super.init(elementDecl);

		XMLType xmlType = elementDecl.getType();
		if ((xmlType != null) && xmlType.isComplexType()) {

			// initialize reference data type for data group control.
			String typeName = xmlType.getName();

			// Anonymous complex types have no name and get no dataType. Named types count only
			// when the schema holds a global complex type with that name.
			if ((typeName != null) && (elementDecl.getSchema().getComplexType(typeName) != null)) {
				dataType = typeName;
			}
		}
		// Created here during construction, so DefaultValue receives a control whose subclass
		// constructor has not finished yet.
		defaultValue = new DefaultValue(this);
	}

	/**
	 * Implementation of <code>IDataControl#setDataType(String)</code>. The data
	 * type of a group control cannot be changed, so this does nothing.
	 * 
	 * @param dataType the data type of data control.
	 */
	public void setDataType(String dataType) throws DataException {

	}

	/**
	 * define if it is repeatable data group control. The repeatable property is
	 * complex type and max occurs > 1 or unbounded.
	 * 
	 * @return true if data group control is repeatable.
	 */
	public boolean isRepeating() {
		boolean flag = false;
		// Besides maxOccurs above 1 or unbounded, the element's type must be complex. This fails
		// if the declaration has no type.
		if (super.isRepeating() && elementDecl.getType().isComplexType()) {
			flag = true;
		}
		return flag;
	}

}
