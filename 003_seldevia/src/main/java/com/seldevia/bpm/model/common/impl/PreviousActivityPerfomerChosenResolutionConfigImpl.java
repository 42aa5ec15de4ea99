/*
 * Resolution config that points to an activity and owns a list of further resolution configs. The
 * activity link is not contained and may be a proxy, which is resolved lazily on read. The list is
 * a containment list created on first access, so adding a config to it makes this object that
 * config's container. getValue derives its result from the resolved activity. Reflective access is
 * dispatched by feature id to these members, and other ids are passed to DataResolutionConfigImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Implementation of the model object PreviousActivityPerfomerChosenResolutionConfig.
 */
public class PreviousActivityPerfomerChosenResolutionConfigImpl extends DataResolutionConfigImpl implements PreviousActivityPerfomerChosenResolutionConfig {
	protected Activity activity;

	protected EList<DataResolutionConfig> selectableGroups;

	protected PreviousActivityPerfomerChosenResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG;
	}

	/**
	 * Resolves a proxy activity in place and sends RESOLVE only if resolution returned a different
	 * object. Later reads reuse the resolved field.
	 */
	public Activity getActivity() {
		if (activity != null && activity.eIsProxy()) {
			InternalEObject oldActivity = (InternalEObject) activity;
			activity = (Activity) eResolveProxy(oldActivity);
			if (activity != oldActivity) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY, oldActivity, activity));
			}
		}
		return activity;
	}

	public Activity basicGetActivity() {
		return activity;
	}

	/**
	 * A plain non-containment assignment. There are no inverse calls, so the activity's own
	 * container is untouched.
	 */
	public void setActivity(Activity newActivity) {
		Activity oldActivity = activity;
		activity = newActivity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY, oldActivity, activity));
	}

	/**
	 * Created on the first call and reused after that. Every reflective path except eIsSet goes
	 * through this method, so only eIsSet ever sees the field as null.
	 */
	public List<DataResolutionConfig> getSelectableGroups() {
		if (selectableGroups == null) {
			// Containment list: adding an element makes this object its container, and removing
			// the element clears that link.
			selectableGroups = new EObjectContainmentEList<DataResolutionConfig>(DataResolutionConfig.class, this, CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS);
		}
		return selectableGroups;
	}

	/**
	 * The value of this config is the name of the previous activity, or null when none is set.
	 */
	public String getValue() {
		// Calls getActivity twice. The first call resolves any proxy, so the second only reads the
		// field.
		return getActivity() == null ? null : getActivity().getName();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS:
				// Called when a contained group is moved out by another path. basicRemove drops it
				// from the list and queues the notification onto msgs.
				return ((InternalEList<?>) getSelectableGroups()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY:
				if (resolve) return getActivity();
				return basicGetActivity();
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS:
				return getSelectableGroups();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY:
				setActivity((Activity) newValue);
				return;
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS:
				// Replacing the list clears it first, which detaches the current groups, and then
				// adds all of newValue in order. A value that is not a Collection throws
				// ClassCastException after the clear has already happened.
				getSelectableGroups().clear();
				getSelectableGroups().addAll((Collection<? extends DataResolutionConfig>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY:
				setActivity((Activity) null);
				return;
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS:
				getSelectableGroups().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY:
				return activity != null;
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS:
				// A list that was created but is empty counts as unset, the same as one never
				// created.
				return selectableGroups != null && !selectableGroups.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
