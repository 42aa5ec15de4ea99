/*
 * Keeps one link to any model object on top of the inherited external-reference fields, and
 * resolves that link lazily when it is a proxy. setRefValue stores the object directly and does no
 * inverse or container bookkeeping. The reflective eGet, eSet, eUnset and eIsSet handle only this
 * link's feature ID and pass every other ID to ExternalReferenceImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ComposerArtifactReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object ComposerArtifactReference.
 */
public class ComposerArtifactReferenceImpl extends ExternalReferenceImpl implements ComposerArtifactReference {
	/**
	 * May hold an unresolved proxy until getRefValue replaces it with the resolved object.
	 */
	protected EObject refValue;

	protected ComposerArtifactReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.COMPOSER_ARTIFACT_REFERENCE;
	}

	public EObject getRefValue() {
		// Only a proxy starts resolution; a null or already resolved value is returned as it is.
		if (refValue != null && refValue.eIsProxy()) {
			InternalEObject oldRefValue = (InternalEObject) refValue;
			refValue = eResolveProxy(oldRefValue);
			// eResolveProxy hands back the same proxy when it cannot resolve it, so a RESOLVE
			// notification goes out only when the field really changed.
			if (refValue != oldRefValue) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, CommonPackage.COMPOSER_ARTIFACT_REFERENCE__REF_VALUE, oldRefValue, refValue));
			}
		}
		return refValue;
	}

	/**
	 * Returns the stored value without resolving, so a proxy comes back as a proxy; eGet uses this
	 * when the caller passes resolve false.
	 */
	public EObject basicGetRefValue() {
		return refValue;
	}

	/**
	 * Takes Object and casts it, so a value that is not an EObject throws ClassCastException
	 * before the field is assigned.
	 */
	public void setRefValue(Object newRefValue) {
		EObject oldRefValue = refValue;
		refValue = (EObject) newRefValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.COMPOSER_ARTIFACT_REFERENCE__REF_VALUE, oldRefValue, refValue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.COMPOSER_ARTIFACT_REFERENCE__REF_VALUE:
				if (resolve) return getRefValue();
				return basicGetRefValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.COMPOSER_ARTIFACT_REFERENCE__REF_VALUE:
				setRefValue((EObject) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.COMPOSER_ARTIFACT_REFERENCE__REF_VALUE:
				setRefValue((EObject) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.COMPOSER_ARTIFACT_REFERENCE__REF_VALUE:
				// Only the field is checked and nothing is resolved, so an unresolved proxy counts
				// as set.
				return refValue != null;
		}
		return super.eIsSet(featureID);
	}
}
