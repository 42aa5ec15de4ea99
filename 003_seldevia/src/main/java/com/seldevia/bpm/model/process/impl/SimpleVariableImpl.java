/*
 * Model object for a simple variable with a name, an IDfPrimitiveType type, a string default value
 * and an owned ExternalReference held as acl. The three attributes use plain setters that notify.
 * acl is a containment, so setAcl detaches the old reference, attaches the new one and updates the
 * field before sending the gathered notifications together. The reflective eGet, eSet, eUnset and
 * eIsSet route ProcessPackage feature IDs to these accessors, and eInverseRemove clears acl when
 * the reference leaves from its own side.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Implementation of the model object SimpleVariable.
 */
public class SimpleVariableImpl extends EObjectImpl implements SimpleVariable {
	protected int flags = 0;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Owned by this variable through a containment with no opposite feature; the reference sees
	 * this variable as its container.
	 */
	protected ExternalReference acl;

	protected static final IDfPrimitiveType TYPE_EDEFAULT = null;

	protected IDfPrimitiveType type = TYPE_EDEFAULT;

	protected static final String DEFAULT_VALUE_EDEFAULT = null;

	protected String defaultValue = DEFAULT_VALUE_EDEFAULT;

	protected SimpleVariableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.SIMPLE_VARIABLE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.SIMPLE_VARIABLE__NAME, oldName, name));
	}

	public ExternalReference getAcl() {
		return acl;
	}

	/**
	 * Updates only the field and adds a SET notification to msgs, starting a new chain when msgs
	 * is null. The caller must dispatch the chain and inform the reference.
	 */
	public NotificationChain basicSetAcl(ExternalReference newAcl, NotificationChain msgs) {
		ExternalReference oldAcl = acl;
		acl = newAcl;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.SIMPLE_VARIABLE__ACL, oldAcl, newAcl);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAcl(ExternalReference newAcl) {
		// Compares by identity. A different object runs the detach and attach steps, while the
		// same object, null included, yields only a SET notification with equal old and new
		// values.
		if (newAcl != acl) {
			NotificationChain msgs = null;
			if (acl != null)
				msgs = ((InternalEObject) acl).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.SIMPLE_VARIABLE__ACL, null, msgs);
			if (newAcl != null)
				msgs = ((InternalEObject) newAcl).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.SIMPLE_VARIABLE__ACL, null, msgs);
			msgs = basicSetAcl(newAcl, msgs);
			// Dispatching last means listeners see the old reference already detached and the new
			// one already in place.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.SIMPLE_VARIABLE__ACL, newAcl, newAcl));
	}

	public IDfPrimitiveType getType() {
		return type;
	}

	public void setType(IDfPrimitiveType newType) {
		IDfPrimitiveType oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.SIMPLE_VARIABLE__TYPE, oldType, type));
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String newDefaultValue) {
		String oldDefaultValue = defaultValue;
		defaultValue = newDefaultValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.SIMPLE_VARIABLE__DEFAULT_VALUE, oldDefaultValue, defaultValue));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ProcessPackage.SIMPLE_VARIABLE__ACL:
				// The reference has already left, so only the field is cleared, with no call back
				// to it.
				return basicSetAcl(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProcessPackage.SIMPLE_VARIABLE__NAME:
				return getName();
			case ProcessPackage.SIMPLE_VARIABLE__ACL:
				return getAcl();
			case ProcessPackage.SIMPLE_VARIABLE__TYPE:
				return getType();
			case ProcessPackage.SIMPLE_VARIABLE__DEFAULT_VALUE:
				return getDefaultValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProcessPackage.SIMPLE_VARIABLE__NAME:
				setName((String) newValue);
				return;
			case ProcessPackage.SIMPLE_VARIABLE__ACL:
				setAcl((ExternalReference) newValue);
				return;
			case ProcessPackage.SIMPLE_VARIABLE__TYPE:
				setType((IDfPrimitiveType) newValue);
				return;
			case ProcessPackage.SIMPLE_VARIABLE__DEFAULT_VALUE:
				setDefaultValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProcessPackage.SIMPLE_VARIABLE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case ProcessPackage.SIMPLE_VARIABLE__ACL:
				// Uses setAcl rather than the field, so the current reference is detached as its
				// container link ends.
				setAcl((ExternalReference) null);
				return;
			case ProcessPackage.SIMPLE_VARIABLE__TYPE:
				setType(TYPE_EDEFAULT);
				return;
			case ProcessPackage.SIMPLE_VARIABLE__DEFAULT_VALUE:
				setDefaultValue(DEFAULT_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProcessPackage.SIMPLE_VARIABLE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ProcessPackage.SIMPLE_VARIABLE__ACL:
				// Set means non-null, since there is no default object to compare against.
				return acl != null;
			case ProcessPackage.SIMPLE_VARIABLE__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case ProcessPackage.SIMPLE_VARIABLE__DEFAULT_VALUE:
				return DEFAULT_VALUE_EDEFAULT == null ? defaultValue != null : !DEFAULT_VALUE_EDEFAULT.equals(defaultValue);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// acl is left out of the text. Name, type and defaultValue are printed, for example "...
		// (name: v, type: null, defaultValue: null)".
		result.append(" (name: ");
		result.append(name);
		result.append(", type: ");
		result.append(type);
		result.append(", defaultValue: ");
		result.append(defaultValue);
		result.append(')');
		return result.toString();
	}
}
