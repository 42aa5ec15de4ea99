/*
 * Translates xCP attribute data types into engine primitive types and builds an engine structured
 * data type from an xCP one. getNativeType picks among five supported types by instanceof and
 * selects the repeating variant from a flag. getIDfStructuredDataType applies getNativeType to
 * each attribute before handing the collected attributes to SDTUtils.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.sdt.DfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.utils.SDTUtils;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.model.datatypes.Attribute;
import com.emc.xcp.model.processmodel.process.StructuredDataType;
import com.emc.xcp.model.types.AttributeDataType;
import com.emc.xcp.model.types.BooleanType;
import com.emc.xcp.model.types.DateTimeType;
import com.emc.xcp.model.types.FloatType;
import com.emc.xcp.model.types.IntegerType;
import com.emc.xcp.model.types.StringType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TypeUtils {

	/**
	 * Each attribute keeps its name, label, description and default expression string. Its
	 * primitive type comes from the single-argument getNativeType, so it is always the
	 * non-repeating variant, while repeating-ness is passed separately as the last argument. The
	 * two literal false flags are fixed for every attribute.
	 */
	public static IDfStructuredDataType getIDfStructuredDataType(StructuredDataType sdt) throws DfException, IOException {
		List<IDfStructuredDataTypeAttribute> nativeAttrs = new ArrayList<IDfStructuredDataTypeAttribute>();
		for (Attribute modelSDTAttr : sdt.getAttributes()) {
			IDfStructuredDataTypeAttribute nativeSDTAttr = new DfStructuredDataTypeAttribute(
					modelSDTAttr.getName(),
					modelSDTAttr.getLabel(),
					modelSDTAttr.getDescription(),
					getNativeType(modelSDTAttr.getType()),
					modelSDTAttr.getDefaultValue().getExprStr(),
					false, false, modelSDTAttr.isRepeating()
					);			
			
			// Only string attributes get a maximum length, copied from the model's string length.
			if (modelSDTAttr.getType() instanceof StringType) {
				StringType strType = (StringType) modelSDTAttr.getType();
				nativeSDTAttr.setMaxLength(strType.getLength());
			}
			
			nativeAttrs.add(nativeSDTAttr);
		}
		// The attribute array keeps the model's attribute order and is combined with the type's
		// name and target namespace URI.
		IDfStructuredDataType nativeSdt = SDTUtils.createStructuredDataType(sdt.getName(), sdt.getTargetNamespaceUri(),
						nativeAttrs.toArray(new IDfStructuredDataTypeAttribute[0]));
		return nativeSdt;
	}
	
	
	/**
	 * Same as the two-argument form with isRepeating false, so it never returns a repeating
	 * variant.
	 */
	public static IDfPrimitiveType getNativeType(AttributeDataType attrType) {
		return getNativeType(attrType, false);
	}
	
	/**
	 * Returns null for any type other than string, boolean, float, date-time or integer. For
	 * example, IntegerType with isRepeating true gives REPEATING_INT, and BooleanType with false
	 * gives BOOLEAN.
	 */
	public static IDfPrimitiveType getNativeType(AttributeDataType attrType, boolean isRepeating) 
	{
		IDfPrimitiveType primitiveType = null;  
		if (attrType instanceof StringType) {
			primitiveType = getStringPrimitiveType(isRepeating);
		} else if (attrType instanceof BooleanType) {
			primitiveType = getBooleanPrimitiveType(isRepeating);
		} else if (attrType instanceof FloatType) {
			primitiveType = getFloatPrimitiveType(isRepeating);
		} else if (attrType instanceof DateTimeType) {
			primitiveType = getDatePrimitiveType(isRepeating);
		} else if (attrType instanceof IntegerType) {
			primitiveType = getInetegerPrimitiveType(isRepeating);
		}
		return primitiveType;
	}
	
	private static IDfPrimitiveType getStringPrimitiveType(boolean isRepeating) {
		if(isRepeating) return IDfPrimitiveType.REPEATING_STRING;
		else return IDfPrimitiveType.STRING;
	}
	
	private static IDfPrimitiveType getBooleanPrimitiveType(boolean isRepeating) {
		if(isRepeating) return IDfPrimitiveType.REPEATING_BOOLEAN;
		else return IDfPrimitiveType.BOOLEAN;
	}
	
	
	private static IDfPrimitiveType getFloatPrimitiveType(boolean isRepeating) {
		if(isRepeating) return IDfPrimitiveType.REPEATING_FLOAT;
		else return IDfPrimitiveType.FLOAT;
	}
	
	private static IDfPrimitiveType getInetegerPrimitiveType(boolean isRepeating) {
		if(isRepeating) return IDfPrimitiveType.REPEATING_INT;
		else return IDfPrimitiveType.INT;
				
	}
	
	private static IDfPrimitiveType getDatePrimitiveType(boolean isRepeating) {
		if(isRepeating) return IDfPrimitiveType.REPEATING_DATE;
		else return IDfPrimitiveType.DATE;
				
	}
	
	
}
