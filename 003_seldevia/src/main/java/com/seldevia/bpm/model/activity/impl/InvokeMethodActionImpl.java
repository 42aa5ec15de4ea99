/*
 * Models a timer action that owns a reference to a method and a flag called saveResult. The
 * reference is a containment: setMethod detaches the old reference, attaches the new one, then
 * stores it through basicSetMethod and dispatches the notifications it collected. The flag is a
 * plain attribute with a default of false. The reflective eGet, eSet, eUnset and eIsSet methods
 * send both feature IDs to the typed accessors, and toString prints only the flag.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.InvokeMethodAction;
import com.seldevia.bpm.model.common.ExternalReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Timer action that runs a method.
 */
public class InvokeMethodActionImpl extends EObjectImpl implements InvokeMethodAction {
	protected int flags = 0;

	/**
	 * This is a contained reference, so assigning it makes this action the container of that
	 * ExternalReference.
	 */
	protected ExternalReference method;

	protected static final boolean SAVE_RESULT_EDEFAULT = false;

	protected boolean saveResult = SAVE_RESULT_EDEFAULT;

	protected InvokeMethodActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.INVOKE_METHOD_ACTION;
	}

	public ExternalReference getMethod() {
		return method;
	}

	/**
	 * Only swaps the field and queues a notification; setMethod and eInverseRemove are the callers
	 * that keep the container link consistent.
	 */
	public NotificationChain basicSetMethod(ExternalReference newMethod, NotificationChain msgs) {
		ExternalReference oldMethod = method;
		method = newMethod;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.INVOKE_METHOD_ACTION__METHOD, oldMethod, newMethod);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old reference is released and the new one is adopted before the field changes. Its
	 * notifications are then dispatched together with the SET notification. Setting the same
	 * object again sends only a SET notification whose old and new values are equal.
	 */
	public void setMethod(ExternalReference newMethod) {
		if (newMethod != method) {
			NotificationChain msgs = null;
			if (method != null)
				msgs = ((InternalEObject) method).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.INVOKE_METHOD_ACTION__METHOD, null, msgs);
			if (newMethod != null)
				msgs = ((InternalEObject) newMethod).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.INVOKE_METHOD_ACTION__METHOD, null, msgs);
			msgs = basicSetMethod(newMethod, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.INVOKE_METHOD_ACTION__METHOD, newMethod, newMethod));
	}

	public boolean isSaveResult() {
		return saveResult;
	}

	/**
	 * No equality check: every call notifies listeners, even when the value does not change.
	 */
	public void setSaveResult(boolean newSaveResult) {
		boolean oldSaveResult = saveResult;
		saveResult = newSaveResult;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.INVOKE_METHOD_ACTION__SAVE_RESULT, oldSaveResult, saveResult));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.INVOKE_METHOD_ACTION__METHOD:
				// This is reached when the method reference is moved to another container; the
				// field is cleared without calling back into it.
				return basicSetMethod(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.INVOKE_METHOD_ACTION__METHOD:
				return getMethod();
			case ActivityPackage.INVOKE_METHOD_ACTION__SAVE_RESULT:
				return isSaveResult();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.INVOKE_METHOD_ACTION__METHOD:
				setMethod((ExternalReference) newValue);
				return;
			case ActivityPackage.INVOKE_METHOD_ACTION__SAVE_RESULT:
				// The value is unboxed, so passing null for this feature throws
				// NullPointerException.
				setSaveResult((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.INVOKE_METHOD_ACTION__METHOD:
				setMethod((ExternalReference) null);
				return;
			case ActivityPackage.INVOKE_METHOD_ACTION__SAVE_RESULT:
				// Unsetting restores false through the normal setter, so listeners get a SET
				// notification.
				setSaveResult(SAVE_RESULT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.INVOKE_METHOD_ACTION__METHOD:
				return method != null;
			case ActivityPackage.INVOKE_METHOD_ACTION__SAVE_RESULT:
				// Because the default is false, only true counts as set.
				return saveResult != SAVE_RESULT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy, only the base description is returned. Otherwise the output ends with, for
		// example, " (saveResult: true)", and the method reference is left out.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (saveResult: ");
		result.append(saveResult);
		result.append(')');
		return result.toString();
	}
}
