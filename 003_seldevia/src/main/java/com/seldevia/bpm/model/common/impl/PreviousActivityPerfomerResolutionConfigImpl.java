/*
 * Resolution config that names a previous activity and carries a flag for assigning to all
 * performers, false by default. The activity reference is not contained and may be a proxy;
 * getActivity resolves it on read, and getValue uses it to produce the activity's name. Setters
 * send SET notifications, reflective access is dispatched by feature id, and other ids are left to
 * DataResolutionConfigImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object PreviousActivityPerfomerResolutionConfig.
 */
public class PreviousActivityPerfomerResolutionConfigImpl extends DataResolutionConfigImpl implements PreviousActivityPerfomerResolutionConfig {
	protected Activity activity;

	protected static final boolean ASSIGN_TO_ALL_PERFORMERS_EDEFAULT = false;

	protected boolean assignToAllPerformers = ASSIGN_TO_ALL_PERFORMERS_EDEFAULT;

	protected PreviousActivityPerfomerResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG;
	}

	/**
	 * A proxy activity is replaced by what eResolveProxy returns and kept in the field. RESOLVE is
	 * sent only when the result differs from the proxy.
	 */
	public Activity getActivity() {
		if (activity != null && activity.eIsProxy()) {
			InternalEObject oldActivity = (InternalEObject) activity;
			activity = (Activity) eResolveProxy(oldActivity);
			if (activity != oldActivity) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY, oldActivity, activity));
			}
		}
		return activity;
	}

	/**
	 * Returns the field without resolving it. eGet uses this when resolve is false.
	 */
	public Activity basicGetActivity() {
		return activity;
	}

	public void setActivity(Activity newActivity) {
		Activity oldActivity = activity;
		activity = newActivity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY, oldActivity, activity));
	}

	public boolean isAssignToAllPerformers() {
		return assignToAllPerformers;
	}

	/**
	 * The notification carries the primitive old and new values, and a call with the current value
	 * still notifies.
	 */
	public void setAssignToAllPerformers(boolean newAssignToAllPerformers) {
		boolean oldAssignToAllPerformers = assignToAllPerformers;
		assignToAllPerformers = newAssignToAllPerformers;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS, oldAssignToAllPerformers, assignToAllPerformers));
	}

	/**
	 * The value of this config is the name of the previous activity, or null when none is set.
	 */
	public String getValue() {
		// Yields null when no activity is set. The second getActivity call only reads the field
		// that the first call already resolved.
		return getActivity() == null ? null : getActivity().getName();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY:
				// With resolve true, the read goes through getActivity so the caller gets the real
				// object. With resolve false, the caller gets the stored value even if it is a
				// proxy.
				if (resolve) return getActivity();
				return basicGetActivity();
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS:
				return isAssignToAllPerformers();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY:
				setActivity((Activity) newValue);
				return;
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS:
				// The value is cast to Boolean and then unboxed, so null throws
				// NullPointerException and a non-Boolean throws ClassCastException.
				setAssignToAllPerformers((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY:
				setActivity((Activity) null);
				return;
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS:
				setAssignToAllPerformers(ASSIGN_TO_ALL_PERFORMERS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY:
				return activity != null;
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS:
				// Only true counts as set, since false is the default. eUnset writes false back.
				return assignToAllPerformers != ASSIGN_TO_ALL_PERFORMERS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the parent's text. Otherwise the flag is appended, for example the
		// parent's text followed by " (assignToAllPerformers: true)".
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (assignToAllPerformers: ");
		result.append(assignToAllPerformers);
		result.append(')');
		return result.toString();
	}
}
