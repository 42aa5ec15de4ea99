/*
 * Model object for a group that contains an optional DataResolutionConfig and carries a
 * GroupPolicy attribute. The config follows the containment steps of setDataResolutionConfig and
 * basicSetDataResolutionConfig. The policy is a plain value that never holds null, because the
 * setter swaps null for the default. The reflective methods route both feature ids and pass any
 * other to EObjectImpl, and toString adds the policy.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.GroupPolicy;
import com.seldevia.bpm.model.common.DataResolutionConfig;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A group performer with its policy.
 */
public class GroupImpl extends EObjectImpl implements Group {
	protected int flags = 0;

	protected DataResolutionConfig dataResolutionConfig;

	/**
	 * The default policy is the first literal in GroupPolicy.VALUES; a new group and an unset
	 * policy both hold it.
	 */
	protected static final GroupPolicy POLICY_EDEFAULT = GroupPolicy.VALUES.get(0);

	protected GroupPolicy policy = POLICY_EDEFAULT;

	protected GroupImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.GROUP;
	}

	public DataResolutionConfig getDataResolutionConfig() {
		return dataResolutionConfig;
	}

	/**
	 * Field-only store for the config; the caller owns the container links and the final dispatch
	 * of msgs.
	 */
	public NotificationChain basicSetDataResolutionConfig(DataResolutionConfig newDataResolutionConfig, NotificationChain msgs) {
		DataResolutionConfig oldDataResolutionConfig = dataResolutionConfig;
		dataResolutionConfig = newDataResolutionConfig;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG, oldDataResolutionConfig, newDataResolutionConfig);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setDataResolutionConfig(DataResolutionConfig newDataResolutionConfig) {
		if (newDataResolutionConfig != dataResolutionConfig) {
			NotificationChain msgs = null;
			// The old config loses this group as its container and the new config leaves any
			// earlier container; then the field is set and the chain is sent.
			if (dataResolutionConfig != null)
				msgs = ((InternalEObject) dataResolutionConfig).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG, null, msgs);
			if (newDataResolutionConfig != null)
				msgs = ((InternalEObject) newDataResolutionConfig).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG, null, msgs);
			msgs = basicSetDataResolutionConfig(newDataResolutionConfig, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG, newDataResolutionConfig, newDataResolutionConfig));
	}

	public GroupPolicy getPolicy() {
		return policy;
	}

	/**
	 * Null becomes POLICY_EDEFAULT, so getPolicy never returns null. A notification is sent on
	 * every call, even when the policy stays the same.
	 */
	public void setPolicy(GroupPolicy newPolicy) {
		GroupPolicy oldPolicy = policy;
		policy = newPolicy == null ? POLICY_EDEFAULT : newPolicy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.GROUP__POLICY, oldPolicy, policy));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG:
				return basicSetDataResolutionConfig(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG:
				return getDataResolutionConfig();
			case ActivityPackage.GROUP__POLICY:
				return getPolicy();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG:
				setDataResolutionConfig((DataResolutionConfig) newValue);
				return;
			case ActivityPackage.GROUP__POLICY:
				setPolicy((GroupPolicy) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG:
				setDataResolutionConfig((DataResolutionConfig) null);
				return;
			// Unsetting restores the default, which eIsSet then reports as not set.
			case ActivityPackage.GROUP__POLICY:
				setPolicy(POLICY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.GROUP__DATA_RESOLUTION_CONFIG:
				return dataResolutionConfig != null;
			case ActivityPackage.GROUP__POLICY:
				// Identity check against the default: a group whose policy is the first literal
				// counts as unset, even if that literal was set on purpose.
				return policy != POLICY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy keeps the superclass string, without the policy.
		if (eIsProxy()) return super.toString();

		// Example: the output is the EObjectImpl text followed by " (policy: ", then the policy's
		// string form and a closing bracket.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (policy: ");
		result.append(policy);
		result.append(')');
		return result.toString();
	}
}
