/*
 * Maps primitive-typed process parameters onto persistent objects of type dmc_process_parameter
 * and back. Each object holds the parameter name (copied into object_name as well), its
 * description, the numeric id of its primitive type, and its value at index 0 of one type-specific
 * attribute chosen through a static map. createNewPrimitiveProcessParameter links a new object to
 * its process and fills it through updatePrimitiveProcessParameter.
 * getPrimitiveProcessParameterMetaData reads the same attributes back into a
 * DfProcessParameterMetaData.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.utils.PrimitiveTypeUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Map;

public class ProcessParameterUtils {
	/**
	 * Picks the attribute that stores a value of each primitive type; FLOAT values go to
	 * double_value, and any type missing from the map makes getStorageAttributeName return null.
	 */
	private static Map<IDfPrimitiveType, String> primitiveTypeToStorageAttrNameMap = new HashMap<IDfPrimitiveType, String>();
	
	static {
		primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.DATE, "date_value");
		primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.STRING, "string_value");
		primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.FLOAT, "double_value");
		primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.INT, "int_value");
		primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.BOOLEAN, "boolean_value");
	}
	
	private static final String PARAMETER_STORAGE_TYPENAME = "dmc_process_parameter";
	private static final String PROCESS_ID_ATTRNAME      = "process_id";
	private static final String PARAMETER_NAME_ATTRNAME    = "parameter_name";
	private static final String PARAMETER_DESCRIPTION_ATTRNAME = "parameter_description";
	private static final String PARAMETER_TYPE_ATTRNAME    = "parameter_type";
	
	/**
	 * Builds a qualified reference from the parameter's stored type, for example
	 * "rate.double_value" for a FLOAT parameter named rate; returns null when the process gives no
	 * metadata for the name.
	 */
	public static String getParameterNameAttribute(IDfProcessEx processEx, String parameterName) throws DfException {
		IDfProcessParameterMetaData parameterMetaData = processEx.getParameterMetaData(parameterName);
		if (parameterMetaData == null)
			return null;
		
		String storageAttrName = 
			getStorageAttributeName(parameterMetaData.getPrimitiveType());
		
		return parameterName + "." + storageAttrName;
	}
	
	public static IDfSysObject createNewPrimitiveProcessParameter(IDfSession session, IDfProcessParameterMetaData metaData, 
			IDfId processId) throws DfException {
		IDfSysObject po = (IDfSysObject) session.newObject(PARAMETER_STORAGE_TYPENAME);
		po.setId(PROCESS_ID_ATTRNAME, processId);
		
		updatePrimitiveProcessParameter(po, metaData);
		
		return po;
	}
	
	public static void updatePrimitiveProcessParameter(IDfPersistentObject data, IDfProcessParameterMetaData metaData) throws DfException {
		data.setString("object_name", metaData.getName());
		data.setString(PARAMETER_NAME_ATTRNAME, metaData.getName());
		data.setString(PARAMETER_DESCRIPTION_ATTRNAME, metaData.getDescription());
		// The type id must be written before the value, because setPrimitiveProcessParameterValue
		// reads this attribute back to choose where the value goes.
		data.setInt(PARAMETER_TYPE_ATTRNAME, metaData.getPrimitiveType().getId());
		setPrimitiveProcessParameterValue(data, metaData.getValue());
	}
	
	public static IDfProcessParameterMetaData getPrimitiveProcessParameterMetaData(IDfPersistentObject data) throws DfException {
		String     name        = data.getString(PARAMETER_NAME_ATTRNAME);
		String     description = data.getString(PARAMETER_DESCRIPTION_ATTRNAME);
		// The stored integer id is turned back into a type, which then selects the attribute the
		// value is read from.
		IDfPrimitiveType type = IDfPrimitiveType.getTypeFromId(data.getInt(PARAMETER_TYPE_ATTRNAME));
		Object     value       = getPrimitiveProcessParameterValue(data, type);
		
		return new DfProcessParameterMetaData(name, description, type, value);
	}
	
	public static Object getPrimitiveProcessParameterValue(IDfPersistentObject po, IDfPrimitiveType pt) throws DfException {
		// The value sits at index 0 of the type's storage attribute, the same slot
		// setPrimitiveProcessParameterValue writes.
		return PrimitiveTypeUtils.getRepeatingPrimitiveValue(po, pt, getStorageAttributeName(pt), 0);
	}
	
	public static void setPrimitiveProcessParameterValue(IDfPersistentObject po, Object value) throws DfException {
		IDfPrimitiveType pt = 
			IDfPrimitiveType.getTypeFromId(po.getInt(PARAMETER_TYPE_ATTRNAME));
		
		PrimitiveTypeUtils.setRepeatingPrimitiveValue(po, pt, getStorageAttributeName(pt), value, 0);
	}
	
	public static String getStorageAttributeName(IDfPrimitiveType pt) {
		return primitiveTypeToStorageAttrNameMap.get(pt);
	}	
}
