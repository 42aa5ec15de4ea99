package com.seldevia.bpm.model.process;

/**
 * Common base of packages, variables and process parameters; only the name is shared.
 */
public interface ProcessDataItem{
	String getName();
	void setName(String value);
}
