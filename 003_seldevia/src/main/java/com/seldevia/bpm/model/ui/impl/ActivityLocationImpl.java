/*
 * Records where a named activity is placed: a name string plus a contained Point. The name is a
 * plain attribute that notifies on every set. The location is a containment that follows the
 * detach, attach, store and dispatch order, and eInverseRemove clears it when the Point moves to
 * another container. The reflective methods map the two UiPackage feature IDs onto these accessors
 * and pass other IDs to the superclass.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.ActivityLocation;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Where an activity of a group is placed.
 */
public class ActivityLocationImpl extends EObjectImpl implements ActivityLocation {
	protected int flags = 0;

	protected static final String ACTIVITY_NAME_EDEFAULT = "";

	/**
	 * Starts at ACTIVITY_NAME_EDEFAULT; eUnset writes that default back rather than null.
	 */
	protected String activityName = ACTIVITY_NAME_EDEFAULT;

	protected Point location;

	protected ActivityLocationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.ACTIVITY_LOCATION;
	}

	public String getActivityName() {
		return activityName;
	}

	/**
	 * No equality check: setting the same name still sends a SET notification when listeners
	 * exist.
	 */
	public void setActivityName(String newActivityName) {
		String oldActivityName = activityName;
		activityName = newActivityName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_LOCATION__ACTIVITY_NAME, oldActivityName, activityName));
	}

	public Point getLocation() {
		return location;
	}

	public NotificationChain basicSetLocation(Point newLocation, NotificationChain msgs) {
		Point oldLocation = location;
		location = newLocation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_LOCATION__LOCATION, oldLocation, newLocation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Comparison is by identity, so an equal but distinct Point counts as a replacement and is
	 * re-parented.
	 */
	public void setLocation(Point newLocation) {
		if (newLocation != location) {
			NotificationChain msgs = null;
			if (location != null)
				msgs = ((InternalEObject) location).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_LOCATION__LOCATION, null, msgs);
			if (newLocation != null)
				msgs = ((InternalEObject) newLocation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_LOCATION__LOCATION, null, msgs);
			msgs = basicSetLocation(newLocation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_LOCATION__LOCATION, newLocation, newLocation));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case UiPackage.ACTIVITY_LOCATION__LOCATION:
				// Clears the field without calling back into the Point, which is already switching
				// to its new container.
				return basicSetLocation(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UiPackage.ACTIVITY_LOCATION__ACTIVITY_NAME:
				return getActivityName();
			case UiPackage.ACTIVITY_LOCATION__LOCATION:
				return getLocation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UiPackage.ACTIVITY_LOCATION__ACTIVITY_NAME:
				setActivityName((String) newValue);
				return;
			case UiPackage.ACTIVITY_LOCATION__LOCATION:
				setLocation((Point) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UiPackage.ACTIVITY_LOCATION__ACTIVITY_NAME:
				setActivityName(ACTIVITY_NAME_EDEFAULT);
				return;
			case UiPackage.ACTIVITY_LOCATION__LOCATION:
				setLocation((Point) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UiPackage.ACTIVITY_LOCATION__ACTIVITY_NAME:
				// The ternary keeps the test null-safe if the default is null; a name equal to the
				// default reads as unset even after an explicit set.
				return ACTIVITY_NAME_EDEFAULT == null ? activityName != null : !ACTIVITY_NAME_EDEFAULT.equals(activityName);
			case UiPackage.ACTIVITY_LOCATION__LOCATION:
				return location != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Only the name is printed; the contained location is left out.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (activityName: ");
		result.append(activityName);
		result.append(')');
		return result.toString();
	}
}
