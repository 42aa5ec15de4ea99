package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.common.ExternalReference;

/**
 * Holds both a repository schema reference and a local schema string; nothing here makes them
 * exclusive.
 */
public interface PackageSchema {
	ExternalReference getRepositorySchema();
	void setRepositorySchema(ExternalReference value);
	String getLocalSchema();
	void setLocalSchema(String value);
}
