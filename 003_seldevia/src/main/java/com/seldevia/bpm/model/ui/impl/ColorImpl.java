/*
 * Stores a colour as three integer channels (red, green, blue) on a model object whose setters
 * notify registered listeners of each change. The reflective methods eGet, eSet, eUnset and eIsSet
 * switch on the feature IDs and call the same typed accessors, so a change made through either
 * route sends the same notification. Each channel defaults to 0, and eIsSet compares against that
 * default, so a channel explicitly set to 0 cannot be told apart from one that was never set.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An RGB colour.
 */
public class ColorImpl extends EObjectImpl implements Color {
	protected int flags = 0;

	protected static final int RED_EDEFAULT = 0;

	protected int red = RED_EDEFAULT;

	protected static final int GREEN_EDEFAULT = 0;

	protected int green = GREEN_EDEFAULT;

	protected static final int BLUE_EDEFAULT = 0;

	protected int blue = BLUE_EDEFAULT;

	protected ColorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.COLOR;
	}

	public int getRed() {
		return red;
	}

	/**
	 * The old value is captured before the overwrite so the notification can carry both old and
	 * new values; a notification object is built only when eNotificationRequired reports
	 * listeners.
	 */
	public void setRed(int newRed) {
		int oldRed = red;
		red = newRed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.COLOR__RED, oldRed, red));
	}

	public int getGreen() {
		return green;
	}

	public void setGreen(int newGreen) {
		int oldGreen = green;
		green = newGreen;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.COLOR__GREEN, oldGreen, green));
	}

	public int getBlue() {
		return blue;
	}

	public void setBlue(int newBlue) {
		int oldBlue = blue;
		blue = newBlue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.COLOR__BLUE, oldBlue, blue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UiPackage.COLOR__RED:
				return getRed();
			case UiPackage.COLOR__GREEN:
				return getGreen();
			case UiPackage.COLOR__BLUE:
				return getBlue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UiPackage.COLOR__RED:
				// The value is cast to Integer and then unboxed, so a null newValue throws
				// NullPointerException and nothing is stored; no range check is applied, so values
				// outside 0 to 255 are stored as given.
				setRed((Integer) newValue);
				return;
			case UiPackage.COLOR__GREEN:
				setGreen((Integer) newValue);
				return;
			case UiPackage.COLOR__BLUE:
				setBlue((Integer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UiPackage.COLOR__RED:
				// Unsetting writes the default through the setter, so listeners receive a SET
				// notification whose new value is 0.
				setRed(RED_EDEFAULT);
				return;
			case UiPackage.COLOR__GREEN:
				setGreen(GREEN_EDEFAULT);
				return;
			case UiPackage.COLOR__BLUE:
				setBlue(BLUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UiPackage.COLOR__RED:
				// Worked case: after setRed(128) this returns true, and after a later setRed(0) it
				// returns false again.
				return red != RED_EDEFAULT;
			case UiPackage.COLOR__GREEN:
				return green != GREEN_EDEFAULT;
			case UiPackage.COLOR__BLUE:
				return blue != BLUE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For an unresolved proxy only the inherited description is returned, without the channel
		// values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (red: ");
		result.append(red);
		result.append(", green: ");
		result.append(green);
		result.append(", blue: ");
		result.append(blue);
		result.append(')');
		return result.toString();
	}
}
