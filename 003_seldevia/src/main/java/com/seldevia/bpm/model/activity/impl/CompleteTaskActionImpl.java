/*
 * Model object for a complete-task action built on EMF's EObjectImpl. It adds no feature
 * accessors, and eStaticClass links each instance to the COMPLETE_TASK_ACTION metaclass in
 * ActivityPackage.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.CompleteTaskAction;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Implementation of the model object CompleteTaskAction.
 */
public class CompleteTaskActionImpl extends EObjectImpl implements CompleteTaskAction {
	protected int flags = 0;

	protected CompleteTaskActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.COMPLETE_TASK_ACTION;
	}

}
