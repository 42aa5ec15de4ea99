/*
 * Base for process variables: a named data item with an ACL reference.
 */
package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.common.ExternalReference;

public interface Variable extends ProcessDataItem{
	ExternalReference getAcl();
	void setAcl(ExternalReference value);
}
