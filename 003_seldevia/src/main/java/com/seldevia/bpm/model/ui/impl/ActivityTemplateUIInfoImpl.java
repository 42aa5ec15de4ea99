/*
 * Holds the display data of an activity template: one contained ExternalReference for its image.
 * setImage detaches the previous reference and adopts the new one. It then stores the reference
 * through basicSetImage and dispatches the collected notifications together. eInverseRemove clears
 * the field when another container takes the reference. The eGet, eSet, eUnset and eIsSet
 * overrides expose the image by its UiPackage feature ID and pass every other ID to the
 * superclass.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.ui.ActivityTemplateUIInfo;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Layout of an activity template: its image.
 */
public class ActivityTemplateUIInfoImpl extends EObjectImpl implements ActivityTemplateUIInfo {
	protected int flags = 0;

	protected ExternalReference image;

	protected ActivityTemplateUIInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.ACTIVITY_TEMPLATE_UI_INFO;
	}

	public ExternalReference getImage() {
		return image;
	}

	/**
	 * Stores without touching the child's container link and only queues a notification; setImage
	 * and eInverseRemove are its callers.
	 */
	public NotificationChain basicSetImage(ExternalReference newImage, NotificationChain msgs) {
		ExternalReference oldImage = image;
		image = newImage;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE, oldImage, newImage);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setImage(ExternalReference newImage) {
		// Same instance: only a touch notification, with no re-parenting.
		if (newImage != image) {
			NotificationChain msgs = null;
			if (image != null)
				msgs = ((InternalEObject) image).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE, null, msgs);
			if (newImage != null)
				msgs = ((InternalEObject) newImage).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE, null, msgs);
			msgs = basicSetImage(newImage, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE, newImage, newImage));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE:
				// Reached when the contained reference is adopted elsewhere; the field is nulled
				// without calling back into it.
				return basicSetImage(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE:
				return getImage();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE:
				setImage((ExternalReference) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE:
				setImage((ExternalReference) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UiPackage.ACTIVITY_TEMPLATE_UI_INFO__IMAGE:
				// Unset means null; the image has no other default.
				return image != null;
		}
		return super.eIsSet(featureID);
	}
}
