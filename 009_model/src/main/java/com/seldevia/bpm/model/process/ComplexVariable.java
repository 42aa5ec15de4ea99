/*
 * A process variable typed by an external reference instead of a primitive type.
 */
package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.common.ExternalReference;

public interface ComplexVariable extends Variable{
	ExternalReference getSdtType();
	void setSdtType(ExternalReference value);
}
