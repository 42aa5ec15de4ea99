/*
 * Model object for a process parameter holding four plain attributes: a name, an IDfPrimitiveType
 * type, a description and a default value kept as a string. Each attribute has a getter and a
 * setter that reports the change through eNotify, and the parameter accessors return the same
 * three string values. The reflective eGet, eSet, eUnset and eIsSet map ProcessPackage feature IDs
 * onto these accessors and pass unknown IDs to EObjectImpl.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Implementation of the model object ProcessParameter.
 */
public class ProcessParameterImpl extends EObjectImpl implements ProcessParameter {
	protected int flags = 0;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final IDfPrimitiveType TYPE_EDEFAULT = null;

	/**
	 * The type is held by reference and starts as null, which is also its default.
	 */
	protected IDfPrimitiveType type = TYPE_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String DEFAULT_VALUE_EDEFAULT = null;

	protected String defaultValue = DEFAULT_VALUE_EDEFAULT;

	protected ProcessParameterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.PROCESS_PARAMETER;
	}

	public String getName() {
		return name;
	}

	/**
	 * Each setter here assigns without comparing, so setting the same value still sends a SET
	 * notification with equal old and new values.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS_PARAMETER__NAME, oldName, name));
	}

	public IDfPrimitiveType getType() {
		return type;
	}

	public void setType(IDfPrimitiveType newType) {
		IDfPrimitiveType oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS_PARAMETER__TYPE, oldType, type));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS_PARAMETER__DESCRIPTION, oldDescription, description));
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String newDefaultValue) {
		String oldDefaultValue = defaultValue;
		// The default value is stored as text and is not checked against type here.
		defaultValue = newDefaultValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS_PARAMETER__DEFAULT_VALUE, oldDefaultValue, defaultValue));
	}

	/**
	 * A process parameter offers its own name, description and default value as the parameter's.
	 */
	public String getParameterName() {
		return getName();
	}

	public String getParameterDescription() {
		return getDescription();
	}

	public String getParameterDefaultValue() {
		return getDefaultValue();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// resolve and coreType have no effect on these four attributes; they are passed on only
		// for other IDs.
		switch (featureID) {
			case ProcessPackage.PROCESS_PARAMETER__NAME:
				return getName();
			case ProcessPackage.PROCESS_PARAMETER__TYPE:
				return getType();
			case ProcessPackage.PROCESS_PARAMETER__DESCRIPTION:
				return getDescription();
			case ProcessPackage.PROCESS_PARAMETER__DEFAULT_VALUE:
				return getDefaultValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProcessPackage.PROCESS_PARAMETER__NAME:
				setName((String) newValue);
				return;
			case ProcessPackage.PROCESS_PARAMETER__TYPE:
				// A value of the wrong class for the ID fails with ClassCastException before any
				// field changes.
				setType((IDfPrimitiveType) newValue);
				return;
			case ProcessPackage.PROCESS_PARAMETER__DESCRIPTION:
				setDescription((String) newValue);
				return;
			case ProcessPackage.PROCESS_PARAMETER__DEFAULT_VALUE:
				setDefaultValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting writes each attribute's default back through its setter, so listeners see a
		// SET to null rather than a separate UNSET event.
		switch (featureID) {
			case ProcessPackage.PROCESS_PARAMETER__NAME:
				setName(NAME_EDEFAULT);
				return;
			case ProcessPackage.PROCESS_PARAMETER__TYPE:
				setType(TYPE_EDEFAULT);
				return;
			case ProcessPackage.PROCESS_PARAMETER__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case ProcessPackage.PROCESS_PARAMETER__DEFAULT_VALUE:
				setDefaultValue(DEFAULT_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProcessPackage.PROCESS_PARAMETER__NAME:
				// Each default is null, so each test reduces to field != null; a parameter whose
				// defaultValue is "0" reports it as set, and one with null does not.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ProcessPackage.PROCESS_PARAMETER__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case ProcessPackage.PROCESS_PARAMETER__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case ProcessPackage.PROCESS_PARAMETER__DEFAULT_VALUE:
				return DEFAULT_VALUE_EDEFAULT == null ? defaultValue != null : !DEFAULT_VALUE_EDEFAULT.equals(defaultValue);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the base form; otherwise all four values are appended in field order,
		// with null printed as the text null.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", type: ");
		result.append(type);
		result.append(", description: ");
		result.append(description);
		result.append(", defaultValue: ");
		result.append(defaultValue);
		result.append(')');
		return result.toString();
	}
}
