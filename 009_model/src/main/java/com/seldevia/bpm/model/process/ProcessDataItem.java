/*
 * Common base for packages, variables and parameters: a named EMF object.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

public interface ProcessDataItem extends EObject {
	String getName();
	void setName(String value);
}
