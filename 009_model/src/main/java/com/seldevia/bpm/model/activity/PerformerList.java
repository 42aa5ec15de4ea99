package com.seldevia.bpm.model.activity;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * The performers of an activity and how work is assigned to them.
 */
public interface PerformerList extends EObject {
	/**
	 * There is no setter: performers are changed through the returned list.
	 */
	List<Performer> getPerformers();
	AssignmentPolicy getAssignmentPolicy();
	void setAssignmentPolicy(AssignmentPolicy value);
}
