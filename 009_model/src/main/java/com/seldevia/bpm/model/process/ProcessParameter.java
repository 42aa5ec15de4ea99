/*
 * A named process data item that is also Parameterizable, with a primitive type, a description and
 * a default value kept as a string.
 */
package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.common.Parameterizable;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

public interface ProcessParameter extends ProcessDataItem, Parameterizable{
	IDfPrimitiveType getType();
	void setType(IDfPrimitiveType value);
	String getDescription();
	void setDescription(String value);
	String getDefaultValue();
	void setDefaultValue(String value);
}
