package com.seldevia.bpm;

import com.seldevia.bpm.sdt.IDfPrimitiveType;

/**
 * Process parameter abstraction
 * 
 * Contains process parameter name, description, type, and value
 * 
 */
public interface IDfProcessParameterMetaData {
	public String getName();
	public String getDescription();	
	/**
	 * This type picks the storage attribute that holds the value.
	 */
	public IDfPrimitiveType getPrimitiveType();
	public Object getValue();
}
