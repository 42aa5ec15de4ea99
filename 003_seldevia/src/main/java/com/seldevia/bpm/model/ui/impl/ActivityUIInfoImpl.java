/*
 * Holds the display data of one activity: an image reference with a scale, a top-left point, a
 * text style, a label option and a style image name. The image, point and text style are contained
 * objects set through the detach, attach, store and dispatch sequence, and eInverseRemove clears
 * them when another container takes them. The other three values are plain attributes that notify
 * on every set. Reflective access by UiPackage feature ID goes through the same setters, and
 * eUnset and eIsSet use each feature's default.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.ui.ActivityLabelOptions;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Layout of an activity.
 */
public class ActivityUIInfoImpl extends EObjectImpl implements ActivityUIInfo {
	protected int flags = 0;

	/**
	 * Contained, so assigning a reference that another object owns moves it here.
	 */
	protected ExternalReference image;

	protected static final int IMAGE_SCALE_EDEFAULT = 0;

	/**
	 * No range is enforced, so any int, negatives included, is stored; eIsSet counts it as set
	 * only when it differs from IMAGE_SCALE_EDEFAULT.
	 */
	protected int imageScale = IMAGE_SCALE_EDEFAULT;

	protected Point topLeftPoint;

	protected TextStyle textStyle;

	/**
	 * The first literal of ActivityLabelOptions; setLabelOption substitutes it for null, and
	 * eUnset restores it.
	 */
	protected static final ActivityLabelOptions LABEL_OPTION_EDEFAULT = ActivityLabelOptions.VALUES.get(0);

	protected ActivityLabelOptions labelOption = LABEL_OPTION_EDEFAULT;

	protected static final String WFM_STYLE_IMAGE_NAME_EDEFAULT = null;

	/**
	 * Default is null, so eIsSet reports the name set for any non-null string.
	 */
	protected String wfmStyleImageName = WFM_STYLE_IMAGE_NAME_EDEFAULT;

	protected ActivityUIInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.ACTIVITY_UI_INFO;
	}

	public ExternalReference getImage() {
		return image;
	}

	public NotificationChain basicSetImage(ExternalReference newImage, NotificationChain msgs) {
		ExternalReference oldImage = image;
		image = newImage;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__IMAGE, oldImage, newImage);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Identity check: passing the reference already held only fires a touch notification.
	 */
	public void setImage(ExternalReference newImage) {
		if (newImage != image) {
			NotificationChain msgs = null;
			if (image != null)
				msgs = ((InternalEObject) image).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_UI_INFO__IMAGE, null, msgs);
			if (newImage != null)
				msgs = ((InternalEObject) newImage).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_UI_INFO__IMAGE, null, msgs);
			msgs = basicSetImage(newImage, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__IMAGE, newImage, newImage));
	}

	public int getImageScale() {
		return imageScale;
	}

	/**
	 * No change check: storing an equal value still notifies listeners.
	 */
	public void setImageScale(int newImageScale) {
		int oldImageScale = imageScale;
		imageScale = newImageScale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__IMAGE_SCALE, oldImageScale, imageScale));
	}

	public Point getTopLeftPoint() {
		return topLeftPoint;
	}

	public NotificationChain basicSetTopLeftPoint(Point newTopLeftPoint, NotificationChain msgs) {
		Point oldTopLeftPoint = topLeftPoint;
		topLeftPoint = newTopLeftPoint;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT, oldTopLeftPoint, newTopLeftPoint);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Passing a Point that another object contains moves it here; the previous owner's field is
	 * cleared through its eInverseRemove.
	 */
	public void setTopLeftPoint(Point newTopLeftPoint) {
		if (newTopLeftPoint != topLeftPoint) {
			NotificationChain msgs = null;
			if (topLeftPoint != null)
				msgs = ((InternalEObject) topLeftPoint).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT, null, msgs);
			if (newTopLeftPoint != null)
				msgs = ((InternalEObject) newTopLeftPoint).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT, null, msgs);
			msgs = basicSetTopLeftPoint(newTopLeftPoint, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT, newTopLeftPoint, newTopLeftPoint));
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}

	public NotificationChain basicSetTextStyle(TextStyle newTextStyle, NotificationChain msgs) {
		TextStyle oldTextStyle = textStyle;
		textStyle = newTextStyle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE, oldTextStyle, newTextStyle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Queues the old style's detachment, the new style's attachment and this object's SET
	 * notification, then dispatches them together.
	 */
	public void setTextStyle(TextStyle newTextStyle) {
		if (newTextStyle != textStyle) {
			NotificationChain msgs = null;
			if (textStyle != null)
				msgs = ((InternalEObject) textStyle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE, null, msgs);
			if (newTextStyle != null)
				msgs = ((InternalEObject) newTextStyle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE, null, msgs);
			msgs = basicSetTextStyle(newTextStyle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE, newTextStyle, newTextStyle));
	}

	public ActivityLabelOptions getLabelOption() {
		return labelOption;
	}

	public void setLabelOption(ActivityLabelOptions newLabelOption) {
		ActivityLabelOptions oldLabelOption = labelOption;
		// Null maps to the default, so labelOption is never null and eIsSet's identity test stays
		// meaningful; setLabelOption(null) notifies with the first literal as the new value.
		labelOption = newLabelOption == null ? LABEL_OPTION_EDEFAULT : newLabelOption;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__LABEL_OPTION, oldLabelOption, labelOption));
	}

	public String getWfmStyleImageName() {
		return wfmStyleImageName;
	}

	/**
	 * Stored as given, null included; null is also the default.
	 */
	public void setWfmStyleImageName(String newWfmStyleImageName) {
		String oldWfmStyleImageName = wfmStyleImageName;
		wfmStyleImageName = newWfmStyleImageName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME, oldWfmStyleImageName, wfmStyleImageName));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Only the three contained features have a case; the scale, label option and name are not
		// references, so they never arrive here.
		switch (featureID) {
			case UiPackage.ACTIVITY_UI_INFO__IMAGE:
				return basicSetImage(null, msgs);
			case UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT:
				return basicSetTopLeftPoint(null, msgs);
			case UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE:
				return basicSetTextStyle(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UiPackage.ACTIVITY_UI_INFO__IMAGE:
				return getImage();
			case UiPackage.ACTIVITY_UI_INFO__IMAGE_SCALE:
				return getImageScale();
			case UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT:
				return getTopLeftPoint();
			case UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE:
				return getTextStyle();
			case UiPackage.ACTIVITY_UI_INFO__LABEL_OPTION:
				return getLabelOption();
			case UiPackage.ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME:
				return getWfmStyleImageName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UiPackage.ACTIVITY_UI_INFO__IMAGE:
				setImage((ExternalReference) newValue);
				return;
			case UiPackage.ACTIVITY_UI_INFO__IMAGE_SCALE:
				// Unboxing cast: a null value throws NullPointerException, so use eUnset to
				// restore the default scale.
				setImageScale((Integer) newValue);
				return;
			case UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT:
				setTopLeftPoint((Point) newValue);
				return;
			case UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE:
				setTextStyle((TextStyle) newValue);
				return;
			case UiPackage.ACTIVITY_UI_INFO__LABEL_OPTION:
				// A null here reaches setLabelOption and becomes the default literal.
				setLabelOption((ActivityLabelOptions) newValue);
				return;
			case UiPackage.ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME:
				setWfmStyleImageName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UiPackage.ACTIVITY_UI_INFO__IMAGE:
				setImage((ExternalReference) null);
				return;
			case UiPackage.ACTIVITY_UI_INFO__IMAGE_SCALE:
				setImageScale(IMAGE_SCALE_EDEFAULT);
				return;
			case UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT:
				setTopLeftPoint((Point) null);
				return;
			case UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE:
				setTextStyle((TextStyle) null);
				return;
			case UiPackage.ACTIVITY_UI_INFO__LABEL_OPTION:
				setLabelOption(LABEL_OPTION_EDEFAULT);
				return;
			case UiPackage.ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME:
				setWfmStyleImageName(WFM_STYLE_IMAGE_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UiPackage.ACTIVITY_UI_INFO__IMAGE:
				return image != null;
			case UiPackage.ACTIVITY_UI_INFO__IMAGE_SCALE:
				return imageScale != IMAGE_SCALE_EDEFAULT;
			case UiPackage.ACTIVITY_UI_INFO__TOP_LEFT_POINT:
				return topLeftPoint != null;
			case UiPackage.ACTIVITY_UI_INFO__TEXT_STYLE:
				return textStyle != null;
			case UiPackage.ACTIVITY_UI_INFO__LABEL_OPTION:
				// Compared by identity with the default literal, which setLabelOption keeps
				// non-null.
				return labelOption != LABEL_OPTION_EDEFAULT;
			case UiPackage.ACTIVITY_UI_INFO__WFM_STYLE_IMAGE_NAME:
				return WFM_STYLE_IMAGE_NAME_EDEFAULT == null ? wfmStyleImageName != null : !WFM_STYLE_IMAGE_NAME_EDEFAULT.equals(wfmStyleImageName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Only the attributes are printed, e.g. "... (imageScale: 0, labelOption: ...,
		// wfmStyleImageName: null)"; the contained image, point and text style are omitted.
		result.append(" (imageScale: ");
		result.append(imageScale);
		result.append(", labelOption: ");
		result.append(labelOption);
		result.append(", wfmStyleImageName: ");
		result.append(wfmStyleImageName);
		result.append(')');
		return result.toString();
	}
}
