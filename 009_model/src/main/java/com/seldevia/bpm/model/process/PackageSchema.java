/*
 * Describes a package schema through two fields: an external reference to a repository schema and
 * a local schema string.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.common.ExternalReference;

public interface PackageSchema extends EObject {
	ExternalReference getRepositorySchema();
	void setRepositorySchema(ExternalReference value);
	String getLocalSchema();
	void setLocalSchema(String value);
}
