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

	protected ExternalReference image;

	protected static final int IMAGE_SCALE_EDEFAULT = 0;

	protected int imageScale = IMAGE_SCALE_EDEFAULT;

	protected Point topLeftPoint;

	protected TextStyle textStyle;

	protected static final ActivityLabelOptions LABEL_OPTION_EDEFAULT = ActivityLabelOptions.VALUES.get(0);

	protected ActivityLabelOptions labelOption = LABEL_OPTION_EDEFAULT;

	protected static final String WFM_STYLE_IMAGE_NAME_EDEFAULT = null;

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
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldImage, newImage);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setImage(ExternalReference newImage) {
		if (newImage != image) {
			NotificationChain msgs = null;
			if (image != null)
				msgs = ((InternalEObject) image).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newImage != null)
				msgs = ((InternalEObject) newImage).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetImage(newImage, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newImage, newImage));
	}

	public int getImageScale() {
		return imageScale;
	}

	public void setImageScale(int newImageScale) {
		int oldImageScale = imageScale;
		imageScale = newImageScale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldImageScale, imageScale));
	}

	public Point getTopLeftPoint() {
		return topLeftPoint;
	}

	public NotificationChain basicSetTopLeftPoint(Point newTopLeftPoint, NotificationChain msgs) {
		Point oldTopLeftPoint = topLeftPoint;
		topLeftPoint = newTopLeftPoint;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldTopLeftPoint, newTopLeftPoint);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTopLeftPoint(Point newTopLeftPoint) {
		if (newTopLeftPoint != topLeftPoint) {
			NotificationChain msgs = null;
			if (topLeftPoint != null)
				msgs = ((InternalEObject) topLeftPoint).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newTopLeftPoint != null)
				msgs = ((InternalEObject) newTopLeftPoint).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetTopLeftPoint(newTopLeftPoint, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newTopLeftPoint, newTopLeftPoint));
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}

	public NotificationChain basicSetTextStyle(TextStyle newTextStyle, NotificationChain msgs) {
		TextStyle oldTextStyle = textStyle;
		textStyle = newTextStyle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldTextStyle, newTextStyle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTextStyle(TextStyle newTextStyle) {
		if (newTextStyle != textStyle) {
			NotificationChain msgs = null;
			if (textStyle != null)
				msgs = ((InternalEObject) textStyle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newTextStyle != null)
				msgs = ((InternalEObject) newTextStyle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetTextStyle(newTextStyle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newTextStyle, newTextStyle));
	}

	public ActivityLabelOptions getLabelOption() {
		return labelOption;
	}

	public void setLabelOption(ActivityLabelOptions newLabelOption) {
		ActivityLabelOptions oldLabelOption = labelOption;
		labelOption = newLabelOption == null ? LABEL_OPTION_EDEFAULT : newLabelOption;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLabelOption, labelOption));
	}

	public String getWfmStyleImageName() {
		return wfmStyleImageName;
	}

	public void setWfmStyleImageName(String newWfmStyleImageName) {
		String oldWfmStyleImageName = wfmStyleImageName;
		wfmStyleImageName = newWfmStyleImageName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldWfmStyleImageName, wfmStyleImageName));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetImage(null, msgs);
			case 2:
				return basicSetTopLeftPoint(null, msgs);
			case 3:
				return basicSetTextStyle(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getImage();
			case 1:
				return getImageScale();
			case 2:
				return getTopLeftPoint();
			case 3:
				return getTextStyle();
			case 4:
				return getLabelOption();
			case 5:
				return getWfmStyleImageName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setImage((ExternalReference) newValue);
				return;
			case 1:
				setImageScale((Integer) newValue);
				return;
			case 2:
				setTopLeftPoint((Point) newValue);
				return;
			case 3:
				setTextStyle((TextStyle) newValue);
				return;
			case 4:
				setLabelOption((ActivityLabelOptions) newValue);
				return;
			case 5:
				setWfmStyleImageName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setImage((ExternalReference) null);
				return;
			case 1:
				setImageScale(IMAGE_SCALE_EDEFAULT);
				return;
			case 2:
				setTopLeftPoint((Point) null);
				return;
			case 3:
				setTextStyle((TextStyle) null);
				return;
			case 4:
				setLabelOption(LABEL_OPTION_EDEFAULT);
				return;
			case 5:
				setWfmStyleImageName(WFM_STYLE_IMAGE_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return image != null;
			case 1:
				return imageScale != IMAGE_SCALE_EDEFAULT;
			case 2:
				return topLeftPoint != null;
			case 3:
				return textStyle != null;
			case 4:
				return labelOption != LABEL_OPTION_EDEFAULT;
			case 5:
				return WFM_STYLE_IMAGE_NAME_EDEFAULT == null ? wfmStyleImageName != null : !WFM_STYLE_IMAGE_NAME_EDEFAULT.equals(wfmStyleImageName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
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
