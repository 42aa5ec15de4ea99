/*
 * A named EMF object whose members are a list of data leaf nodes.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import java.util.List;

public interface CorrelationSet extends EObject {
	String getName();
	void setName(String value);
	List<DataLeafNode> getMembers();
}
