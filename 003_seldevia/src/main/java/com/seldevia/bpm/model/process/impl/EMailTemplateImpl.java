package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.ProcessPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>EMail Template</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>
 * {@link com.seldevia.bpm.model.process.impl.EMailTemplateImpl#getEmailTemplate
 * <em>Email Template</em>}</li>
 * </ul>
 * 
 * @generated
 */
public class EMailTemplateImpl extends EObjectImpl implements EMailTemplate {
	/**
	 * <!-- begin-user-doc --> A single integer for boolean flags; this class defines none. <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected int flags = 0;

	/**
	 * The cached value of the '{@link #getEmailTemplate() <em>Email Template</em>}' containment reference. <!--
	 * begin-user-doc --> Reference to the actual object that contains the email template. <!-- end-user-doc -->
	 * 
	 * @see #getEmailTemplate()
	 * @generated
	 * @ordered
	 */
	protected ExternalReference emailTemplate;

	protected EMailTemplateImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.EMAIL_TEMPLATE;
	}

	public ExternalReference getEmailTemplate() {
		return emailTemplate;
	}

	public NotificationChain basicSetEmailTemplate(ExternalReference newEmailTemplate, NotificationChain msgs) {
		ExternalReference oldEmailTemplate = emailTemplate;
		emailTemplate = newEmailTemplate;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE, oldEmailTemplate, newEmailTemplate);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	public void setEmailTemplate(ExternalReference newEmailTemplate) {
		if (newEmailTemplate != emailTemplate) {
			NotificationChain msgs = null;
			if (emailTemplate != null)
				msgs = ((InternalEObject) emailTemplate).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE, null, msgs);
			if (newEmailTemplate != null)
				msgs = ((InternalEObject) newEmailTemplate).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE, null, msgs);
			msgs = basicSetEmailTemplate(newEmailTemplate, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE, newEmailTemplate, newEmailTemplate));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE:
				return basicSetEmailTemplate(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE:
				return getEmailTemplate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE:
				setEmailTemplate((ExternalReference) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE:
				setEmailTemplate((ExternalReference) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProcessPackage.EMAIL_TEMPLATE__EMAIL_TEMPLATE:
				return emailTemplate != null;
		}
		return super.eIsSet(featureID);
	}

} //EMailTemplateImpl
