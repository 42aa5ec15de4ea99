/*
 * A data resolution config that owns one external reference through containment. setReference
 * detaches the old child and attaches the new one through EMF's inverse calls. It collects their
 * notifications in one chain together with this object's own SET and dispatches them all at the
 * end. eInverseRemove is the other half of that exchange and clears the field when the child is
 * taken away through its own side. Every other feature ID goes to DataResolutionConfigImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object ExternalReferenceResolutionConfig.
 */
public class ExternalReferenceResolutionConfigImpl extends DataResolutionConfigImpl implements ExternalReferenceResolutionConfig {
	/**
	 * A contained child; while it is stored here, EMF keeps its container pointing at this config.
	 */
	protected ExternalReference reference;

	protected ExternalReferenceResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.EXTERNAL_REFERENCE_RESOLUTION_CONFIG;
	}

	public ExternalReference getReference() {
		return reference;
	}

	/**
	 * Changes only the field and queues the notification into msgs instead of sending it, so that
	 * it can be batched with the inverse-update notifications; it does no container bookkeeping,
	 * which setReference and eInverseRemove perform around it.
	 */
	public NotificationChain basicSetReference(ExternalReference newReference, NotificationChain msgs) {
		ExternalReference oldReference = reference;
		reference = newReference;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE, oldReference, newReference);
			// Starts the chain when there is none yet, and otherwise appends to it.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setReference(ExternalReference newReference) {
		// Setting the same object again skips every inverse call and only sends a SET whose old
		// and new values are that same object.
		if (newReference != reference) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature ID tells the old child that it is leaving
			// this container feature, so its container is cleared.
			if (reference != null)
				msgs = ((InternalEObject) reference).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE, null, msgs);
			// Attaching the new child through eInverseAdd also removes it from any container it
			// had before.
			if (newReference != null)
				msgs = ((InternalEObject) newReference).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE, null, msgs);
			msgs = basicSetReference(newReference, msgs);
			// All queued notifications go out together, only after both children and the field
			// have been updated.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE, newReference, newReference));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE:
				// Reached when the child is detached through its own side, for example when it is
				// moved elsewhere; only the field is cleared here because the caller is already
				// changing the child's container.
				return basicSetReference(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE:
				return getReference();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE:
				setReference((ExternalReference) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE:
				// Goes through setReference so that the detached child also loses its container
				// pointer.
				setReference((ExternalReference) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE:
				// Only the field is checked, because null is the only unset state.
				return reference != null;
		}
		return super.eIsSet(featureID);
	}
}
