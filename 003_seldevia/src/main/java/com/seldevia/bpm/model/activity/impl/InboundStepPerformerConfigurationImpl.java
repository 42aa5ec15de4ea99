/*
 * Holds the one contained reference of an inbound step, a service definition container, and
 * exposes it through typed accessors and through EMF's reflective feature-ID methods. A change
 * goes through setServiceDefinitionContainer: it detaches the old child, attaches the new one,
 * stores the field with basicSetServiceDefinitionContainer, then dispatches the gathered change
 * notifications in one go. eGet, eSet, eUnset and eIsSet send this feature's ID to those
 * accessors. Every other ID is passed on to EObjectImpl.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.InboundStepPerformerConfiguration;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A step activity that waits for an inbound service.
 */
public class InboundStepPerformerConfigurationImpl extends EObjectImpl implements InboundStepPerformerConfiguration {
	protected int flags = 0;

	protected ServiceDefinitionContainer serviceDefinitionContainer;

	protected InboundStepPerformerConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The reflective methods below resolve their feature IDs against this metaclass, so it
		// must match the ActivityPackage constants used in the switches.
		return ActivityPackage.Literals.INBOUND_STEP_PERFORMER_CONFIGURATION;
	}

	public ServiceDefinitionContainer getServiceDefinitionContainer() {
		return serviceDefinitionContainer;
	}

	/**
	 * Stores the value without touching the other end of the link. When listeners are attached, it
	 * adds a SET notification to msgs, or starts the chain if msgs is null. The caller must
	 * dispatch the returned chain; nothing is sent from here.
	 */
	public NotificationChain basicSetServiceDefinitionContainer(ServiceDefinitionContainer newServiceDefinitionContainer, NotificationChain msgs) {
		ServiceDefinitionContainer oldServiceDefinitionContainer = serviceDefinitionContainer;
		serviceDefinitionContainer = newServiceDefinitionContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, oldServiceDefinitionContainer, newServiceDefinitionContainer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Passing EOPPOSITE_FEATURE_BASE minus the feature ID marks this as a containment with no
	 * opposite feature. The old child drops its container link, and the new child leaves any
	 * earlier container before this object becomes its container. All notifications build up in
	 * msgs and are dispatched once at the end. Assigning the value already held skips this and
	 * only sends a SET notification whose old and new values are the same object.
	 */
	public void setServiceDefinitionContainer(ServiceDefinitionContainer newServiceDefinitionContainer) {
		if (newServiceDefinitionContainer != serviceDefinitionContainer) {
			NotificationChain msgs = null;
			if (serviceDefinitionContainer != null)
				msgs = ((InternalEObject) serviceDefinitionContainer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, null, msgs);
			if (newServiceDefinitionContainer != null)
				msgs = ((InternalEObject) newServiceDefinitionContainer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, null, msgs);
			msgs = basicSetServiceDefinitionContainer(newServiceDefinitionContainer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, newServiceDefinitionContainer, newServiceDefinitionContainer));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
				return basicSetServiceDefinitionContainer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
				return getServiceDefinitionContainer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
				setServiceDefinitionContainer((ServiceDefinitionContainer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
				// Unsetting means setting null, which runs the full detach path in the setter.
				setServiceDefinitionContainer((ServiceDefinitionContainer) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.INBOUND_STEP_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
				// Null counts as unset, so the result is false both after eUnset and before the
				// reference was ever assigned.
				return serviceDefinitionContainer != null;
		}
		return super.eIsSet(featureID);
	}
}
