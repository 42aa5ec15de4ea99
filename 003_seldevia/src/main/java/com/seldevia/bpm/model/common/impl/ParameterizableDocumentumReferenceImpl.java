/*
 * Extends the Documentum reference model object with three optional string attributes describing a
 * parameter: a name, a description and a default value. Each setter stores its value and, when
 * listeners are present, sends a SET notification with the old and new values. Reflective eGet,
 * eSet, eUnset and eIsSet switch on the feature id for these three and pass every other id to
 * DocumentumReferenceImpl. toString appends the three values to the parent's text.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object ParameterizableDocumentumReference.
 */
public class ParameterizableDocumentumReferenceImpl extends DocumentumReferenceImpl implements ParameterizableDocumentumReference {
	/**
	 * Default for parameterName. eUnset restores it and eIsSet compares against it, so with null
	 * the feature is set whenever the field is non-null. The description and default-value
	 * defaults below work the same way.
	 */
	protected static final String PARAMETER_NAME_EDEFAULT = null;

	protected String parameterName = PARAMETER_NAME_EDEFAULT;

	protected static final String PARAMETER_DESCRIPTION_EDEFAULT = null;

	protected String parameterDescription = PARAMETER_DESCRIPTION_EDEFAULT;

	protected static final String PARAMETER_DEFAULT_VALUE_EDEFAULT = null;

	protected String parameterDefaultValue = PARAMETER_DEFAULT_VALUE_EDEFAULT;

	protected ParameterizableDocumentumReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.PARAMETERIZABLE_DOCUMENTUM_REFERENCE;
	}

	public String getParameterName() {
		return parameterName;
	}

	/**
	 * Accepts null, which eIsSet then reports as unset.
	 */
	public void setParameterName(String newParameterName) {
		String oldParameterName = parameterName;
		parameterName = newParameterName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME, oldParameterName, parameterName));
	}

	public String getParameterDescription() {
		return parameterDescription;
	}

	public void setParameterDescription(String newParameterDescription) {
		String oldParameterDescription = parameterDescription;
		parameterDescription = newParameterDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION, oldParameterDescription, parameterDescription));
	}

	public String getParameterDefaultValue() {
		return parameterDefaultValue;
	}

	public void setParameterDefaultValue(String newParameterDefaultValue) {
		String oldParameterDefaultValue = parameterDefaultValue;
		parameterDefaultValue = newParameterDefaultValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE, oldParameterDefaultValue, parameterDefaultValue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME:
				return getParameterName();
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION:
				return getParameterDescription();
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE:
				return getParameterDefaultValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME:
				// The cast to String throws ClassCastException for a non-String value. Null passes
				// the cast and is stored.
				setParameterName((String) newValue);
				return;
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION:
				setParameterDescription((String) newValue);
				return;
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE:
				setParameterDefaultValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME:
				// Unsetting goes through the setter, so listeners receive a SET notification back
				// to the null default.
				setParameterName(PARAMETER_NAME_EDEFAULT);
				return;
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION:
				setParameterDescription(PARAMETER_DESCRIPTION_EDEFAULT);
				return;
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE:
				setParameterDefaultValue(PARAMETER_DEFAULT_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME:
				// A generic form that works for any default. With the null defaults here it
				// reduces to a non-null check, so an empty string counts as set.
				return PARAMETER_NAME_EDEFAULT == null ? parameterName != null : !PARAMETER_NAME_EDEFAULT.equals(parameterName);
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION:
				return PARAMETER_DESCRIPTION_EDEFAULT == null ? parameterDescription != null : !PARAMETER_DESCRIPTION_EDEFAULT.equals(parameterDescription);
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE:
				return PARAMETER_DEFAULT_VALUE_EDEFAULT == null ? parameterDefaultValue != null : !PARAMETER_DEFAULT_VALUE_EDEFAULT.equals(parameterDefaultValue);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the parent's text and none of the three values.
		if (eIsProxy()) return super.toString();

		// Example: with name "p" and the other two unset, the result is the parent's text followed
		// by " (parameterName: p, parameterDescription: null, parameterDefaultValue: null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (parameterName: ");
		result.append(parameterName);
		result.append(", parameterDescription: ");
		result.append(parameterDescription);
		result.append(", parameterDefaultValue: ");
		result.append(parameterDefaultValue);
		result.append(')');
		return result.toString();
	}
}
