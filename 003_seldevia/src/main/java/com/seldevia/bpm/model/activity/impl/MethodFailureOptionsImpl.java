/*
 * Holds the retry and failure settings for the method of an automatic activity: a retry interval,
 * a maximum retry count and a FailureAction. Each is a plain attribute with a static default. The
 * setters replace the value and notify any listeners, and the reflective eGet, eSet, eUnset and
 * eIsSet methods map each feature ID to its typed accessor and default.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.FailureAction;
import com.seldevia.bpm.model.activity.MethodFailureOptions;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Retry and failure handling of the method of an automatic activity.
 */
public class MethodFailureOptionsImpl extends EObjectImpl implements MethodFailureOptions {
	protected int flags = 0;

	protected static final int RETRY_INTERVAL_EDEFAULT = 0;

	/**
	 * The field holds any int; no range is checked, so negative values are stored as given.
	 */
	protected int retryInterval = RETRY_INTERVAL_EDEFAULT;

	protected static final int MAX_RETRY_EDEFAULT = 0;

	/**
	 * The field holds any int; no range is checked, and 0 is both the default and the value that
	 * counts as unset.
	 */
	protected int maxRetry = MAX_RETRY_EDEFAULT;

	/**
	 * The default is the first literal in FailureAction's VALUES list.
	 */
	protected static final FailureAction ACTION_EDEFAULT = FailureAction.VALUES.get(0);

	protected FailureAction action = ACTION_EDEFAULT;

	protected MethodFailureOptionsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.METHOD_FAILURE_OPTIONS;
	}

	public int getRetryInterval() {
		return retryInterval;
	}

	/**
	 * Listeners are notified on every call, including when the value is unchanged.
	 */
	public void setRetryInterval(int newRetryInterval) {
		int oldRetryInterval = retryInterval;
		retryInterval = newRetryInterval;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.METHOD_FAILURE_OPTIONS__RETRY_INTERVAL, oldRetryInterval, retryInterval));
	}

	public int getMaxRetry() {
		return maxRetry;
	}

	public void setMaxRetry(int newMaxRetry) {
		int oldMaxRetry = maxRetry;
		maxRetry = newMaxRetry;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.METHOD_FAILURE_OPTIONS__MAX_RETRY, oldMaxRetry, maxRetry));
	}

	public FailureAction getAction() {
		return action;
	}

	public void setAction(FailureAction newAction) {
		FailureAction oldAction = action;
		// A null argument is replaced by the default literal, so action is never null. For
		// example, setAction(null) stores VALUES.get(0) and reports it as the new value.
		action = newAction == null ? ACTION_EDEFAULT : newAction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.METHOD_FAILURE_OPTIONS__ACTION, oldAction, action));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.METHOD_FAILURE_OPTIONS__RETRY_INTERVAL:
				return getRetryInterval();
			case ActivityPackage.METHOD_FAILURE_OPTIONS__MAX_RETRY:
				return getMaxRetry();
			case ActivityPackage.METHOD_FAILURE_OPTIONS__ACTION:
				return getAction();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.METHOD_FAILURE_OPTIONS__RETRY_INTERVAL:
				// The value is unboxed, so passing null for either int feature throws
				// NullPointerException.
				setRetryInterval((Integer) newValue);
				return;
			case ActivityPackage.METHOD_FAILURE_OPTIONS__MAX_RETRY:
				setMaxRetry((Integer) newValue);
				return;
			case ActivityPackage.METHOD_FAILURE_OPTIONS__ACTION:
				setAction((FailureAction) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.METHOD_FAILURE_OPTIONS__RETRY_INTERVAL:
				setRetryInterval(RETRY_INTERVAL_EDEFAULT);
				return;
			case ActivityPackage.METHOD_FAILURE_OPTIONS__MAX_RETRY:
				setMaxRetry(MAX_RETRY_EDEFAULT);
				return;
			case ActivityPackage.METHOD_FAILURE_OPTIONS__ACTION:
				// Unsetting goes through the setters, so listeners receive a SET notification back
				// to the default.
				setAction(ACTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.METHOD_FAILURE_OPTIONS__RETRY_INTERVAL:
				return retryInterval != RETRY_INTERVAL_EDEFAULT;
			case ActivityPackage.METHOD_FAILURE_OPTIONS__MAX_RETRY:
				return maxRetry != MAX_RETRY_EDEFAULT;
			case ActivityPackage.METHOD_FAILURE_OPTIONS__ACTION:
				// Enum literals are single instances, so comparing by identity is enough. Only a
				// literal other than the first counts as set.
				return action != ACTION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy, only the base description is returned. Otherwise the output looks like "
		// (retryInterval: 5, maxRetry: 3, action: X)", where X is the enum's own text.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (retryInterval: ");
		result.append(retryInterval);
		result.append(", maxRetry: ");
		result.append(maxRetry);
		result.append(", action: ");
		result.append(action);
		result.append(')');
		return result.toString();
	}
}
