/*
 * Holds the display state of an activity group: background and border colors, a text style, an
 * expanded flag, three rectangles and a list of activity locations. Every object-valued feature is
 * a containment, so this object becomes the container of whatever it stores. Each single-valued
 * setter runs in a fixed order: detach the old child, attach the new one, store the field through
 * its basicSet method, then dispatch the queued notifications once. The reflective eGet, eSet,
 * eUnset and eIsSet methods map UiPackage feature IDs onto the same accessors. eInverseRemove is
 * the callback that clears a field when a contained child moves to another container.
 */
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

	/**
	 * Contained child: assigning it through setBgColor makes this object its container, so one
	 * Color instance belongs to at most one owner at a time.
	 */
	protected Color bgColor;

	protected Color borderColor;

	protected TextStyle textStyle;

	protected static final boolean EXPANDED_EDEFAULT = false;

	/**
	 * eIsSet counts the flag as set only when it differs from EXPANDED_EDEFAULT, so explicitly
	 * storing the default still reads as unset.
	 */
	protected boolean expanded = EXPANDED_EDEFAULT;

	/**
	 * The three rectangles are separate containment fields, and nothing in this class copies one
	 * into another; each must be its own Rectangle instance.
	 */
	protected Rectangle currentRectangle;

	protected Rectangle previousRectangle;

	protected Rectangle lastRectangle;

	/**
	 * Built on first use by getActivityLocations; null means no list has been requested yet, which
	 * eIsSet treats the same as an empty list.
	 */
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

	/**
	 * Low-level store used by setBgColor and eInverseRemove. It assigns the field and, only if an
	 * adapter is listening, adds a SET notification to msgs, or starts a new chain when msgs is
	 * null. It returns the chain instead of sending it, so the caller can dispatch every change at
	 * once, and it leaves the child's container link alone.
	 */
	public NotificationChain basicSetBgColor(Color newBgColor, NotificationChain msgs) {
		Color oldBgColor = bgColor;
		bgColor = newBgColor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR, oldBgColor, newBgColor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setBgColor(Color newBgColor) {
		// Comparison is by identity. Passing the instance already held skips re-parenting and only
		// emits a touch notification whose old and new values are equal.
		if (newBgColor != bgColor) {
			NotificationChain msgs = null;
			// The negative ID EOPPOSITE_FEATURE_BASE minus the feature marks a containment without
			// an opposite, so the child clears its container link instead of updating a named
			// reverse feature.
			if (bgColor != null)
				msgs = ((InternalEObject) bgColor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR, null, msgs);
			// eInverseAdd also pulls the new child out of any previous container before recording
			// this object as its container.
			if (newBgColor != null)
				msgs = ((InternalEObject) newBgColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR, null, msgs);
			msgs = basicSetBgColor(newBgColor, msgs);
			// msgs is still null when no listener on either side wanted notifications, so there
			// may be nothing to dispatch.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR, newBgColor, newBgColor));
	}

	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * Same contract as basicSetBgColor for the border color; eInverseRemove calls it with null
	 * when the contained Color is taken by another container.
	 */
	public NotificationChain basicSetBorderColor(Color newBorderColor, NotificationChain msgs) {
		Color oldBorderColor = borderColor;
		borderColor = newBorderColor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR, oldBorderColor, newBorderColor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows setBgColor's order, so listeners receive the border change and both children's
	 * container changes in one dispatch.
	 */
	public void setBorderColor(Color newBorderColor) {
		if (newBorderColor != borderColor) {
			NotificationChain msgs = null;
			if (borderColor != null)
				msgs = ((InternalEObject) borderColor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR, null, msgs);
			if (newBorderColor != null)
				msgs = ((InternalEObject) newBorderColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR, null, msgs);
			msgs = basicSetBorderColor(newBorderColor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR, newBorderColor, newBorderColor));
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}

	/**
	 * Stores the text style without re-parenting; setTextStyle and eInverseRemove are its callers.
	 */
	public NotificationChain basicSetTextStyle(TextStyle newTextStyle, NotificationChain msgs) {
		TextStyle oldTextStyle = textStyle;
		textStyle = newTextStyle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE, oldTextStyle, newTextStyle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTextStyle(TextStyle newTextStyle) {
		if (newTextStyle != textStyle) {
			NotificationChain msgs = null;
			if (textStyle != null)
				msgs = ((InternalEObject) textStyle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE, null, msgs);
			if (newTextStyle != null)
				msgs = ((InternalEObject) newTextStyle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE, null, msgs);
			msgs = basicSetTextStyle(newTextStyle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE, newTextStyle, newTextStyle));
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Plain attribute with no identity check, so every call notifies listeners when there are any,
	 * even if the value did not change.
	 */
	public void setExpanded(boolean newExpanded) {
		boolean oldExpanded = expanded;
		expanded = newExpanded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__EXPANDED, oldExpanded, expanded));
	}

	public Rectangle getCurrentRectangle() {
		return currentRectangle;
	}

	/**
	 * Store-only step for the current rectangle, returning the extended chain for the caller to
	 * dispatch.
	 */
	public NotificationChain basicSetCurrentRectangle(Rectangle newCurrentRectangle, NotificationChain msgs) {
		Rectangle oldCurrentRectangle = currentRectangle;
		currentRectangle = newCurrentRectangle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE, oldCurrentRectangle, newCurrentRectangle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Moving a Rectangle that another object contains into this slot clears that owner's field
	 * through its eInverseRemove.
	 */
	public void setCurrentRectangle(Rectangle newCurrentRectangle) {
		if (newCurrentRectangle != currentRectangle) {
			NotificationChain msgs = null;
			if (currentRectangle != null)
				msgs = ((InternalEObject) currentRectangle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE, null, msgs);
			if (newCurrentRectangle != null)
				msgs = ((InternalEObject) newCurrentRectangle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE, null, msgs);
			msgs = basicSetCurrentRectangle(newCurrentRectangle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE, newCurrentRectangle, newCurrentRectangle));
	}

	public Rectangle getPreviousRectangle() {
		return previousRectangle;
	}

	/**
	 * Store-only step for the previous rectangle; the container link is handled by
	 * setPreviousRectangle.
	 */
	public NotificationChain basicSetPreviousRectangle(Rectangle newPreviousRectangle, NotificationChain msgs) {
		Rectangle oldPreviousRectangle = previousRectangle;
		previousRectangle = newPreviousRectangle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE, oldPreviousRectangle, newPreviousRectangle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPreviousRectangle(Rectangle newPreviousRectangle) {
		if (newPreviousRectangle != previousRectangle) {
			NotificationChain msgs = null;
			if (previousRectangle != null)
				msgs = ((InternalEObject) previousRectangle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE, null, msgs);
			if (newPreviousRectangle != null)
				msgs = ((InternalEObject) newPreviousRectangle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE, null, msgs);
			msgs = basicSetPreviousRectangle(newPreviousRectangle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE, newPreviousRectangle, newPreviousRectangle));
	}

	public Rectangle getLastRectangle() {
		return lastRectangle;
	}

	/**
	 * Store-only step for the last rectangle, also used with null when the rectangle leaves this
	 * container.
	 */
	public NotificationChain basicSetLastRectangle(Rectangle newLastRectangle, NotificationChain msgs) {
		Rectangle oldLastRectangle = lastRectangle;
		lastRectangle = newLastRectangle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE, oldLastRectangle, newLastRectangle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setLastRectangle(Rectangle newLastRectangle) {
		if (newLastRectangle != lastRectangle) {
			NotificationChain msgs = null;
			if (lastRectangle != null)
				msgs = ((InternalEObject) lastRectangle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE, null, msgs);
			if (newLastRectangle != null)
				msgs = ((InternalEObject) newLastRectangle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE, null, msgs);
			msgs = basicSetLastRectangle(newLastRectangle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE, newLastRectangle, newLastRectangle));
	}

	/**
	 * The containment list records this object as container under the ACTIVITY_LOCATIONS feature
	 * ID, so adding a location held elsewhere moves it here, and removing one detaches it.
	 */
	public List<ActivityLocation> getActivityLocations() {
		if (activityLocations == null) {
			activityLocations = new EObjectContainmentEList<ActivityLocation>(ActivityLocation.class, this, UiPackage.ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS);
		}
		return activityLocations;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called back when a child contained here is adopted by another container. Each
		// single-valued case clears the field through basicSet, not the public setter, so no
		// second inverse call goes back to the child. The list case uses basicRemove for the same
		// reason.
		switch (featureID) {
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR:
				return basicSetBgColor(null, msgs);
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR:
				return basicSetBorderColor(null, msgs);
			case UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE:
				return basicSetTextStyle(null, msgs);
			case UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE:
				return basicSetCurrentRectangle(null, msgs);
			case UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE:
				return basicSetPreviousRectangle(null, msgs);
			case UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE:
				return basicSetLastRectangle(null, msgs);
			case UiPackage.ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS:
				return ((InternalEList<?>) getActivityLocations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective read by feature ID; resolve and coreType are only forwarded for IDs this
		// class does not handle, and isExpanded is autoboxed to Boolean.
		switch (featureID) {
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR:
				return getBgColor();
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR:
				return getBorderColor();
			case UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE:
				return getTextStyle();
			case UiPackage.ACTIVITY_GROUP_UI_INFO__EXPANDED:
				return isExpanded();
			case UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE:
				return getCurrentRectangle();
			case UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE:
				return getPreviousRectangle();
			case UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE:
				return getLastRectangle();
			case UiPackage.ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS:
				return getActivityLocations();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		// Reflective write routed through the public setters, so containment and notifications
		// behave exactly as with direct calls.
		switch (featureID) {
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR:
				setBgColor((Color) newValue);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR:
				setBorderColor((Color) newValue);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE:
				setTextStyle((TextStyle) newValue);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__EXPANDED:
				// The cast unboxes, so a null newValue throws NullPointerException; use eUnset to
				// restore the default flag.
				setExpanded((Boolean) newValue);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE:
				setCurrentRectangle((Rectangle) newValue);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE:
				setPreviousRectangle((Rectangle) newValue);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE:
				setLastRectangle((Rectangle) newValue);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS:
				// Clearing first makes the result exactly newValue's elements and detaches the old
				// locations from this container; a value that is not a Collection fails with
				// ClassCastException.
				getActivityLocations().clear();
				getActivityLocations().addAll((Collection<? extends ActivityLocation>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Restores defaults: references go to null, which detaches their children, the flag goes
		// to EXPANDED_EDEFAULT, and the location list is emptied.
		switch (featureID) {
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR:
				setBgColor((Color) null);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR:
				setBorderColor((Color) null);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE:
				setTextStyle((TextStyle) null);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__EXPANDED:
				setExpanded(EXPANDED_EDEFAULT);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE:
				setCurrentRectangle((Rectangle) null);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE:
				setPreviousRectangle((Rectangle) null);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE:
				setLastRectangle((Rectangle) null);
				return;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS:
				// The list object is kept, and created if absent, then emptied; eIsSet still
				// returns false afterwards.
				getActivityLocations().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Answers whether a feature differs from its default without creating anything: references
		// count when non-null, and the flag when it differs from EXPANDED_EDEFAULT.
		switch (featureID) {
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BG_COLOR:
				return bgColor != null;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__BORDER_COLOR:
				return borderColor != null;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__TEXT_STYLE:
				return textStyle != null;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__EXPANDED:
				return expanded != EXPANDED_EDEFAULT;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__CURRENT_RECTANGLE:
				return currentRectangle != null;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__PREVIOUS_RECTANGLE:
				return previousRectangle != null;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__LAST_RECTANGLE:
				return lastRectangle != null;
			case UiPackage.ACTIVITY_GROUP_UI_INFO__ACTIVITY_LOCATIONS:
				// Reads the field directly so that asking does not trigger the lazy list creation
				// in getActivityLocations.
				return activityLocations != null && !activityLocations.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base description; a resolved object adds just the expanded flag,
		// e.g. "... (expanded: true)", and omits all contained objects.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (expanded: ");
		result.append(expanded);
		result.append(')');
		return result.toString();
	}
}
