package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;
import com.seldevia.bpm.model.ui.ActivityLocation;
import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.Rectangle;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Layout of an activity group.
 */
public class ActivityGroupUIInfoImpl extends EObjectImpl implements ActivityGroupUIInfo {
	protected int flags = 0;

	protected Color bgColor;

	protected Color borderColor;

	protected TextStyle textStyle;

	protected static final boolean EXPANDED_EDEFAULT = false;

	protected boolean expanded = EXPANDED_EDEFAULT;

	protected Rectangle currentRectangle;

	protected Rectangle previousRectangle;

	protected Rectangle lastRectangle;

	protected EList<ActivityLocation> activityLocations;

	protected ActivityGroupUIInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.ACTIVITY_GROUP_UI_INFO;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public NotificationChain basicSetBgColor(Color newBgColor, NotificationChain msgs) {
		Color oldBgColor = bgColor;
		bgColor = newBgColor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldBgColor, newBgColor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setBgColor(Color newBgColor) {
		if (newBgColor != bgColor) {
			NotificationChain msgs = null;
			if (bgColor != null)
				msgs = ((InternalEObject) bgColor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newBgColor != null)
				msgs = ((InternalEObject) newBgColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetBgColor(newBgColor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newBgColor, newBgColor));
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public NotificationChain basicSetBorderColor(Color newBorderColor, NotificationChain msgs) {
		Color oldBorderColor = borderColor;
		borderColor = newBorderColor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldBorderColor, newBorderColor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setBorderColor(Color newBorderColor) {
		if (newBorderColor != borderColor) {
			NotificationChain msgs = null;
			if (borderColor != null)
				msgs = ((InternalEObject) borderColor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newBorderColor != null)
				msgs = ((InternalEObject) newBorderColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetBorderColor(newBorderColor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newBorderColor, newBorderColor));
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}

	public NotificationChain basicSetTextStyle(TextStyle newTextStyle, NotificationChain msgs) {
		TextStyle oldTextStyle = textStyle;
		textStyle = newTextStyle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldTextStyle, newTextStyle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTextStyle(TextStyle newTextStyle) {
		if (newTextStyle != textStyle) {
			NotificationChain msgs = null;
			if (textStyle != null)
				msgs = ((InternalEObject) textStyle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newTextStyle != null)
				msgs = ((InternalEObject) newTextStyle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetTextStyle(newTextStyle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newTextStyle, newTextStyle));
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean newExpanded) {
		boolean oldExpanded = expanded;
		expanded = newExpanded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldExpanded, expanded));
	}

	public Rectangle getCurrentRectangle() {
		return currentRectangle;
	}

	public NotificationChain basicSetCurrentRectangle(Rectangle newCurrentRectangle, NotificationChain msgs) {
		Rectangle oldCurrentRectangle = currentRectangle;
		currentRectangle = newCurrentRectangle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldCurrentRectangle, newCurrentRectangle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setCurrentRectangle(Rectangle newCurrentRectangle) {
		if (newCurrentRectangle != currentRectangle) {
			NotificationChain msgs = null;
			if (currentRectangle != null)
				msgs = ((InternalEObject) currentRectangle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newCurrentRectangle != null)
				msgs = ((InternalEObject) newCurrentRectangle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetCurrentRectangle(newCurrentRectangle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newCurrentRectangle, newCurrentRectangle));
	}

	public Rectangle getPreviousRectangle() {
		return previousRectangle;
	}

	public NotificationChain basicSetPreviousRectangle(Rectangle newPreviousRectangle, NotificationChain msgs) {
		Rectangle oldPreviousRectangle = previousRectangle;
		previousRectangle = newPreviousRectangle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldPreviousRectangle, newPreviousRectangle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPreviousRectangle(Rectangle newPreviousRectangle) {
		if (newPreviousRectangle != previousRectangle) {
			NotificationChain msgs = null;
			if (previousRectangle != null)
				msgs = ((InternalEObject) previousRectangle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newPreviousRectangle != null)
				msgs = ((InternalEObject) newPreviousRectangle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetPreviousRectangle(newPreviousRectangle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newPreviousRectangle, newPreviousRectangle));
	}

	public Rectangle getLastRectangle() {
		return lastRectangle;
	}

	public NotificationChain basicSetLastRectangle(Rectangle newLastRectangle, NotificationChain msgs) {
		Rectangle oldLastRectangle = lastRectangle;
		lastRectangle = newLastRectangle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldLastRectangle, newLastRectangle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setLastRectangle(Rectangle newLastRectangle) {
		if (newLastRectangle != lastRectangle) {
			NotificationChain msgs = null;
			if (lastRectangle != null)
				msgs = ((InternalEObject) lastRectangle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newLastRectangle != null)
				msgs = ((InternalEObject) newLastRectangle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetLastRectangle(newLastRectangle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newLastRectangle, newLastRectangle));
	}

	public List<ActivityLocation> getActivityLocations() {
		if (activityLocations == null) {
			activityLocations = new EObjectContainmentEList<ActivityLocation>(ActivityLocation.class, this, 7);
		}
		return activityLocations;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetBgColor(null, msgs);
			case 1:
				return basicSetBorderColor(null, msgs);
			case 2:
				return basicSetTextStyle(null, msgs);
			case 4:
				return basicSetCurrentRectangle(null, msgs);
			case 5:
				return basicSetPreviousRectangle(null, msgs);
			case 6:
				return basicSetLastRectangle(null, msgs);
			case 7:
				return ((InternalEList<?>) getActivityLocations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getBgColor();
			case 1:
				return getBorderColor();
			case 2:
				return getTextStyle();
			case 3:
				return isExpanded();
			case 4:
				return getCurrentRectangle();
			case 5:
				return getPreviousRectangle();
			case 6:
				return getLastRectangle();
			case 7:
				return getActivityLocations();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setBgColor((Color) newValue);
				return;
			case 1:
				setBorderColor((Color) newValue);
				return;
			case 2:
				setTextStyle((TextStyle) newValue);
				return;
			case 3:
				setExpanded((Boolean) newValue);
				return;
			case 4:
				setCurrentRectangle((Rectangle) newValue);
				return;
			case 5:
				setPreviousRectangle((Rectangle) newValue);
				return;
			case 6:
				setLastRectangle((Rectangle) newValue);
				return;
			case 7:
				getActivityLocations().clear();
				getActivityLocations().addAll((Collection<? extends ActivityLocation>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setBgColor((Color) null);
				return;
			case 1:
				setBorderColor((Color) null);
				return;
			case 2:
				setTextStyle((TextStyle) null);
				return;
			case 3:
				setExpanded(EXPANDED_EDEFAULT);
				return;
			case 4:
				setCurrentRectangle((Rectangle) null);
				return;
			case 5:
				setPreviousRectangle((Rectangle) null);
				return;
			case 6:
				setLastRectangle((Rectangle) null);
				return;
			case 7:
				getActivityLocations().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return bgColor != null;
			case 1:
				return borderColor != null;
			case 2:
				return textStyle != null;
			case 3:
				return expanded != EXPANDED_EDEFAULT;
			case 4:
				return currentRectangle != null;
			case 5:
				return previousRectangle != null;
			case 6:
				return lastRectangle != null;
			case 7:
				return activityLocations != null && !activityLocations.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (expanded: ");
		result.append(expanded);
		result.append(')');
		return result.toString();
	}
}
