/*
 * Models a named condition made of a name, a condition expression string and an owned, ordered
 * list of data resolution configs that belong to it. Each scalar setter stores the new value and
 * then notifies any listeners with the old and new values. The list is created on first access and
 * owns its elements, so adding a config makes this statement its container. The reflective methods
 * map the three feature IDs onto those accessors and pass any other ID to the base EMF object, so
 * generic code can read, write and reset each feature by its ID.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.DataResolutionConfig;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Implementation of the model object ConditionStatement.
 */
public class ConditionStatementImpl extends EObjectImpl implements ConditionStatement {
	protected int flags = 0;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String CONDITION_EXPRESSION_EDEFAULT = null;

	protected String conditionExpression = CONDITION_EXPRESSION_EDEFAULT;

	/**
	 * Stays null until getReturnValues first runs; eIsSet reads the field directly so that a check
	 * does not create the list.
	 */
	protected EList<DataResolutionConfig> returnValues;

	protected ConditionStatementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.CONDITION_STATEMENT;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.CONDITION_STATEMENT__NAME, oldName, name));
	}

	public String getConditionExpression() {
		return conditionExpression;
	}

	public void setConditionExpression(String newConditionExpression) {
		String oldConditionExpression = conditionExpression;
		conditionExpression = newConditionExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.CONDITION_STATEMENT__CONDITION_EXPRESSION, oldConditionExpression, conditionExpression));
	}

	public List<DataResolutionConfig> getReturnValues() {
		if (returnValues == null) {
			// A containment list: adding a config moves it out of any previous container and makes
			// this statement its container.
			returnValues = new EObjectContainmentEList<DataResolutionConfig>(DataResolutionConfig.class, this, CommonPackage.CONDITION_STATEMENT__RETURN_VALUES);
		}
		return returnValues;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CommonPackage.CONDITION_STATEMENT__RETURN_VALUES:
				// EMF calls this when a contained config is detached from its other end, for
				// example when it is moved into another container; basicRemove drops it from the
				// list without starting another round of inverse updates.
				return ((InternalEList<?>) getReturnValues()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.CONDITION_STATEMENT__NAME:
				return getName();
			case CommonPackage.CONDITION_STATEMENT__CONDITION_EXPRESSION:
				return getConditionExpression();
			case CommonPackage.CONDITION_STATEMENT__RETURN_VALUES:
				return getReturnValues();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.CONDITION_STATEMENT__NAME:
				setName((String) newValue);
				return;
			case CommonPackage.CONDITION_STATEMENT__CONDITION_EXPRESSION:
				setConditionExpression((String) newValue);
				return;
			case CommonPackage.CONDITION_STATEMENT__RETURN_VALUES:
				// Replacing the feature clears the list first and then adds the given collection,
				// so the result holds exactly that collection in its order; a value that is not a
				// Collection fails on the cast after the list has already been emptied.
				getReturnValues().clear();
				getReturnValues().addAll((Collection<? extends DataResolutionConfig>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.CONDITION_STATEMENT__NAME:
				setName(NAME_EDEFAULT);
				return;
			case CommonPackage.CONDITION_STATEMENT__CONDITION_EXPRESSION:
				setConditionExpression(CONDITION_EXPRESSION_EDEFAULT);
				return;
			case CommonPackage.CONDITION_STATEMENT__RETURN_VALUES:
				// Empties the list but keeps the list object, so eIsSet reports false afterwards.
				getReturnValues().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.CONDITION_STATEMENT__NAME:
				// With a null default this reduces to name != null, so an empty string still
				// counts as set.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CommonPackage.CONDITION_STATEMENT__CONDITION_EXPRESSION:
				return CONDITION_EXPRESSION_EDEFAULT == null ? conditionExpression != null : !CONDITION_EXPRESSION_EDEFAULT.equals(conditionExpression);
			case CommonPackage.CONDITION_STATEMENT__RETURN_VALUES:
				// A list that was created but is empty counts as unset, the same as a list that
				// was never created.
				return returnValues != null && !returnValues.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited description and none of its field values.
		if (eIsProxy()) return super.toString();

		// For the name "check" and no expression, the text ends with " (name: check,
		// conditionExpression: null)"; the return values are not printed.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", conditionExpression: ");
		result.append(conditionExpression);
		result.append(')');
		return result.toString();
	}
}
