/*
 * Abstract base of the external references, holding one repository type string that every subclass
 * inherits. Subclasses add their own fields and forward the feature IDs they do not match to these
 * reflective methods. These methods answer for the type and pass any other ID to the plain EMF
 * object. toString likewise builds the first part of each subclass's text.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ExternalReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Holds the repository type shared by every external reference.
 */
public abstract class ExternalReferenceImpl extends EObjectImpl implements ExternalReference {
	protected int flags = 0;

	protected static final String DOCUMENTUM_TYPE_EDEFAULT = null;

	/**
	 * Starts at the null default, so a reference whose type was never set reports this feature as
	 * unset.
	 */
	protected String documentumType = DOCUMENTUM_TYPE_EDEFAULT;

	protected ExternalReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.EXTERNAL_REFERENCE;
	}

	public String getDocumentumType() {
		return documentumType;
	}

	public void setDocumentumType(String newDocumentumType) {
		String oldDocumentumType = documentumType;
		// Listeners get a SET notification that carries the previous and the new type, and it is
		// sent only when a notification is required.
		documentumType = newDocumentumType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.EXTERNAL_REFERENCE__DOCUMENTUM_TYPE, oldDocumentumType, documentumType));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE__DOCUMENTUM_TYPE:
				return getDocumentumType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE__DOCUMENTUM_TYPE:
				setDocumentumType((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE__DOCUMENTUM_TYPE:
				// Puts null back, which has the same effect as setting the type to null directly.
				setDocumentumType(DOCUMENTUM_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE__DOCUMENTUM_TYPE:
				// This reduces to documentumType != null, so an empty string counts as set.
				return DOCUMENTUM_TYPE_EDEFAULT == null ? documentumType != null : !DOCUMENTUM_TYPE_EDEFAULT.equals(documentumType);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited description and not its type.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (documentumType: ");
		result.append(documentumType);
		result.append(')');
		return result.toString();
	}
}
