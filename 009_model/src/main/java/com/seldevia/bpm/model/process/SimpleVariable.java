/*
 * A process variable with a primitive type and a default value kept as a string.
 */
package com.seldevia.bpm.model.process;

import com.seldevia.bpm.sdt.IDfPrimitiveType;

public interface SimpleVariable extends Variable{
	IDfPrimitiveType getType();
	void setType(IDfPrimitiveType value);
	String getDefaultValue();
	void setDefaultValue(String value);
}
