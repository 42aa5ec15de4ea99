/*
 * Model object for the default performer configuration of an initiate activity; it contains up to
 * one PerformerList and one PerformerOperation. Both features follow the same containment steps.
 * The setter unlinks the old child, links the new one, stores the field through its basicSet
 * method and dispatches the gathered notifications at the end. eInverseRemove clears a field
 * without calling back into the child, which keeps a move from recursing. The reflective methods
 * route the two feature ids to these accessors and pass any other id to EObjectImpl.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.DefaultInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.PerformerOperation;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Implementation of the model object DefaultInitiatePerformerConfiguration.
 */
public class DefaultInitiatePerformerConfigurationImpl extends EObjectImpl implements DefaultInitiatePerformerConfiguration {
	protected int flags = 0;

	/**
	 * Contained performer list, or null when absent; eIsSet reports it as set exactly when it is
	 * non-null.
	 */
	protected PerformerList performerList;

	/**
	 * Contained performer operation, kept independent of performerList; either one may be null on
	 * its own.
	 */
	protected PerformerOperation performerOperation;

	protected DefaultInitiatePerformerConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.DEFAULT_INITIATE_PERFORMER_CONFIGURATION;
	}

	public PerformerList getPerformerList() {
		return performerList;
	}

	/**
	 * Swaps the field without touching the child's container link. A SET notification goes into
	 * msgs only if some adapter listens, and the same chain is returned so that one dispatch
	 * covers all the changes.
	 */
	public NotificationChain basicSetPerformerList(PerformerList newPerformerList, NotificationChain msgs) {
		PerformerList oldPerformerList = performerList;
		performerList = newPerformerList;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST, oldPerformerList, newPerformerList);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Passing the list already held changes nothing and only raises a touch notification when
	 * listeners exist.
	 */
	public void setPerformerList(PerformerList newPerformerList) {
		if (newPerformerList != performerList) {
			NotificationChain msgs = null;
			// The old list gets an inverse remove with EOPPOSITE_FEATURE_BASE minus the feature
			// id, so its container link is cleared before the field changes.
			if (performerList != null)
				msgs = ((InternalEObject) performerList).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST, null, msgs);
			// Linking the new list detaches it from any container it had, so moving a list here
			// takes it out of its previous owner.
			if (newPerformerList != null)
				msgs = ((InternalEObject) newPerformerList).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST, null, msgs);
			msgs = basicSetPerformerList(newPerformerList, msgs);
			// msgs stays null when no step produced a notification, and then dispatch is skipped.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST, newPerformerList, newPerformerList));
	}

	public PerformerOperation getPerformerOperation() {
		return performerOperation;
	}

	public NotificationChain basicSetPerformerOperation(PerformerOperation newPerformerOperation, NotificationChain msgs) {
		PerformerOperation oldPerformerOperation = performerOperation;
		performerOperation = newPerformerOperation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION, oldPerformerOperation, newPerformerOperation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same containment steps as setPerformerList, applied to the operation feature alone.
	 */
	public void setPerformerOperation(PerformerOperation newPerformerOperation) {
		if (newPerformerOperation != performerOperation) {
			NotificationChain msgs = null;
			if (performerOperation != null)
				msgs = ((InternalEObject) performerOperation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION, null, msgs);
			if (newPerformerOperation != null)
				msgs = ((InternalEObject) newPerformerOperation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION, null, msgs);
			msgs = basicSetPerformerOperation(newPerformerOperation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION, newPerformerOperation, newPerformerOperation));
	}

	/**
	 * Called by a child that is leaving for another container. The feature id says which field to
	 * clear, and ids not handled here go to EObjectImpl.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST:
				return basicSetPerformerList(null, msgs);
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION:
				return basicSetPerformerOperation(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST:
				return getPerformerList();
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION:
				return getPerformerOperation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A value of the wrong type for either feature fails the cast with a ClassCastException before
	 * any state changes.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST:
				setPerformerList((PerformerList) newValue);
				return;
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION:
				setPerformerOperation((PerformerOperation) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting goes through the normal setters with null, so the old child is unlinked and
	 * listeners are told.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST:
				setPerformerList((PerformerList) null);
				return;
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION:
				setPerformerOperation((PerformerOperation) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_LIST:
				return performerList != null;
			case ActivityPackage.DEFAULT_INITIATE_PERFORMER_CONFIGURATION__PERFORMER_OPERATION:
				return performerOperation != null;
		}
		return super.eIsSet(featureID);
	}
}
