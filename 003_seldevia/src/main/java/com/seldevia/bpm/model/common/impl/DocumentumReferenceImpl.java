/*
 * An external reference that adds one object identifier string, null by default, to the inherited
 * repository type. setObjectId stores the value and notifies listeners. The reflective methods
 * cover the identifier's feature ID and pass every other ID to ExternalReferenceImpl, which
 * handles documentumType.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.DocumentumReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object DocumentumReference.
 */
public class DocumentumReferenceImpl extends ExternalReferenceImpl implements DocumentumReference {
	/**
	 * With a null default, eUnset clears the identifier and eIsSet checks it for non-null.
	 */
	protected static final String OBJECT_ID_EDEFAULT = null;

	protected String objectId = OBJECT_ID_EDEFAULT;

	protected DocumentumReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.DOCUMENTUM_REFERENCE;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String newObjectId) {
		String oldObjectId = objectId;
		objectId = newObjectId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.DOCUMENTUM_REFERENCE__OBJECT_ID, oldObjectId, objectId));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_REFERENCE__OBJECT_ID:
				return getObjectId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_REFERENCE__OBJECT_ID:
				// The cast throws ClassCastException for a value that is not a String, before the
				// field is touched.
				setObjectId((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_REFERENCE__OBJECT_ID:
				setObjectId(OBJECT_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_REFERENCE__OBJECT_ID:
				// This reduces to objectId != null, so an empty identifier still counts as set.
				return OBJECT_ID_EDEFAULT == null ? objectId != null : !OBJECT_ID_EDEFAULT.equals(objectId);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// For the identifier "abc", the parent's " (documentumType: ...)" is followed by "
		// (objectId: abc)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (objectId: ");
		result.append(objectId);
		result.append(')');
		return result.toString();
	}
}
