package com.seldevia.bpm.model.common;

import org.eclipse.emf.ecore.EObject;

import java.util.Map;

/**
 * Implementations keep getNameToExternalRef in step with the string form; call
 * refreshBlackBoxObject after that string changes.
 */
public interface BlackBoxObject extends EObject {
	/** returns map of {external reference name <-> external reference} pairs used in the blackbox object */
	Map<String, ExternalReference> getNameToExternalRef();
	
	/** Updates internal structures/properties representation from the internal string format */	
	void refreshBlackBoxObject();
}
