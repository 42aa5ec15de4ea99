/*
 * Keeps one DataResolutionConfig reference for a user and exposes it through a typed getter and
 * setter and through EMF's reflective eGet, eSet, eUnset and eIsSet. Setting a different config
 * first updates the old and new config's side via eInverseRemove and eInverseAdd, then stores the
 * field through basicSetDataResolutionConfig, and dispatches all gathered notifications at once.
 * eInverseRemove lets the config's side clear the field without a call back.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.common.DataResolutionConfig;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class UserImpl extends EObjectImpl implements User {
	protected int flags = 0;
	protected DataResolutionConfig dataResolutionConfig;


	protected UserImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.USER;
	}

	public DataResolutionConfig getDataResolutionConfig() {
		return dataResolutionConfig;
	}
	
	/**
	 * Stores the field only and adds a SET notification to msgs, creating the chain when msgs is
	 * null; the caller is responsible for dispatching it.
	 */
	public NotificationChain basicSetDataResolutionConfig(
			DataResolutionConfig newDataResolutionConfig,
			NotificationChain msgs) {
		DataResolutionConfig oldDataResolutionConfig = dataResolutionConfig;
		dataResolutionConfig = newDataResolutionConfig;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					ActivityPackage.USER__DATA_RESOLUTION_CONFIG, oldDataResolutionConfig,
					newDataResolutionConfig);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDataResolutionConfig(DataResolutionConfig newDataResolutionConfig) {
		// Assigning the same instance performs no inverse updates but still notifies listeners,
		// with equal old and new values.
		if (newDataResolutionConfig != dataResolutionConfig) {
			NotificationChain msgs = null;
			// The old config is detached first, then the new one attached; both calls may extend
			// the same chain.
			if (dataResolutionConfig != null)
				msgs = ((InternalEObject)dataResolutionConfig).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.USER__DATA_RESOLUTION_CONFIG, null, msgs);
			if (newDataResolutionConfig != null)
				msgs = ((InternalEObject)newDataResolutionConfig).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.USER__DATA_RESOLUTION_CONFIG, null, msgs);
			msgs = basicSetDataResolutionConfig(newDataResolutionConfig, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.USER__DATA_RESOLUTION_CONFIG, newDataResolutionConfig, newDataResolutionConfig));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.USER__DATA_RESOLUTION_CONFIG:
				// Used when the config is detached from its side; basicSet avoids a second round
				// of inverse calls.
				return basicSetDataResolutionConfig(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.USER__DATA_RESOLUTION_CONFIG:
				return getDataResolutionConfig();
		}
		return super.eGet(featureID, resolve, coreType);
	}


	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.USER__DATA_RESOLUTION_CONFIG:
				setDataResolutionConfig((DataResolutionConfig)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}


	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.USER__DATA_RESOLUTION_CONFIG:
				// Unsetting runs the full setter with null, so the old config is also detached and
				// listeners are notified.
				setDataResolutionConfig((DataResolutionConfig)null);
				return;
		}
		super.eUnset(featureID);
	}


	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.USER__DATA_RESOLUTION_CONFIG:
				// Null counts as unset, which is exactly the state eUnset leaves behind.
				return dataResolutionConfig != null;
		}
		return super.eIsSet(featureID);
	}

	
} //UserImpl
