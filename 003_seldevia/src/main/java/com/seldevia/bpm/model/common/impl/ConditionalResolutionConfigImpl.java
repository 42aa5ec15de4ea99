/*
 * Extends the base data resolution config with an owned, ordered list of condition statements, so
 * one config can carry several named conditions, each with its own return values. The list is
 * built on first access. The reflective methods handle only the conditions feature ID and pass
 * every other ID, including the inherited value arity, to DataResolutionConfigImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Implementation of the model object ConditionalResolutionConfig.
 */
public class ConditionalResolutionConfigImpl extends DataResolutionConfigImpl implements ConditionalResolutionConfig {
	/**
	 * Null until getConditions is first called; eIsSet reads the field directly so that a check
	 * does not create the list.
	 */
	protected EList<ConditionStatement> conditions;

	protected ConditionalResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.CONDITIONAL_RESOLUTION_CONFIG;
	}

	public List<ConditionStatement> getConditions() {
		if (conditions == null) {
			// Containment: a statement added here gets this config as its container and leaves any
			// earlier container.
			conditions = new EObjectContainmentEList<ConditionStatement>(ConditionStatement.class, this, CommonPackage.CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS);
		}
		return conditions;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CommonPackage.CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS:
				// Runs when a contained statement is detached from its other end; basicRemove
				// takes it out without issuing a second inverse call.
				return ((InternalEList<?>) getConditions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS:
				return getConditions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS:
				// Clearing before adding makes eSet replace the whole list in the collection's
				// order instead of merging into it.
				getConditions().clear();
				getConditions().addAll((Collection<? extends ConditionStatement>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS:
				// Empties the list in place; the same list object is reused later.
				getConditions().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS:
				// An empty list and a list that was never created both count as unset.
				return conditions != null && !conditions.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
