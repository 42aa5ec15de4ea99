/*
 * Abstract base of the resolution configs, holding one enumerated value arity that its setter
 * never leaves null. Subclasses add their own features and fall through to these reflective
 * methods for any feature ID they do not match. This class answers for the arity and hands every
 * other ID to the plain EMF object.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.ValueArity;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Holds the value arity shared by every data resolution config.
 */
public abstract class DataResolutionConfigImpl extends EObjectImpl implements DataResolutionConfig {
	protected int flags = 0;

	/**
	 * The default literal is looked up once, when the class loads; the setter, eUnset and eIsSet
	 * all compare against this same constant.
	 */
	protected static final ValueArity VALUE_ARITY_EDEFAULT = ValueArity.get("Unknown");

	protected ValueArity valueArity = VALUE_ARITY_EDEFAULT;

	protected DataResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.DATA_RESOLUTION_CONFIG;
	}

	public ValueArity getValueArity() {
		return valueArity;
	}

	public void setValueArity(ValueArity newValueArity) {
		ValueArity oldValueArity = valueArity;
		// Null is replaced by the default, so passing null resets the arity and the field never
		// becomes null this way; the notification reports the value actually stored.
		valueArity = newValueArity == null ? VALUE_ARITY_EDEFAULT : newValueArity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.DATA_RESOLUTION_CONFIG__VALUE_ARITY, oldValueArity, valueArity));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.DATA_RESOLUTION_CONFIG__VALUE_ARITY:
				return getValueArity();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.DATA_RESOLUTION_CONFIG__VALUE_ARITY:
				setValueArity((ValueArity) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.DATA_RESOLUTION_CONFIG__VALUE_ARITY:
				// Resetting to the default makes eIsSet report false afterwards.
				setValueArity(VALUE_ARITY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.DATA_RESOLUTION_CONFIG__VALUE_ARITY:
				// Compares by reference with the default constant, so the arity counts as set only
				// when it is a different literal object.
				return valueArity != VALUE_ARITY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// The text ends with " (valueArity: ...)", and subclasses append their own fields after
		// it.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (valueArity: ");
		result.append(valueArity);
		result.append(')');
		return result.toString();
	}
}
