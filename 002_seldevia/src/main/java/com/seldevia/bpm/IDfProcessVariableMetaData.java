package com.seldevia.bpm;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;

/**
 * Process variable meta data 
 * Abstracts the logical data in a process data object
 * Provides information about variable name, type, and
 * default value 
 */
public interface IDfProcessVariableMetaData {
	public String getName();
	/**
	 * When true, read getPrimitiveType and getDefaultValue; otherwise read getStructuredDataType.
	 */
	public boolean isPrimitiveType();
	public IDfPrimitiveType getPrimitiveType();
	public Object getDefaultValue();
	public IDfStructuredDataType getStructuredDataType();
}
