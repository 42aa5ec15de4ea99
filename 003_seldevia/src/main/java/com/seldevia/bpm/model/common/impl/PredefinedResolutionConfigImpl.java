/*
 * Resolution config with a single PerformerType attribute that is never null. The setter replaces
 * null with the default, which is the first literal in PerformerType.VALUES. Reflective access is
 * dispatched by feature id, and other ids are left to DataResolutionConfigImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object PredefinedResolutionConfig.
 */
public class PredefinedResolutionConfigImpl extends DataResolutionConfigImpl implements PredefinedResolutionConfig {
	/**
	 * Taken by index from the enum's value list, so it depends on the order of that list.
	 */
	protected static final PerformerType TYPE_EDEFAULT = PerformerType.VALUES.get(0);

	protected PerformerType type = TYPE_EDEFAULT;

	protected PredefinedResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.PREDEFINED_RESOLUTION_CONFIG;
	}

	public PerformerType getType() {
		return type;
	}

	public void setType(PerformerType newType) {
		PerformerType oldType = type;
		// Null maps to the default, so after setType(null) getType returns TYPE_EDEFAULT and
		// eIsSet reports false.
		type = newType == null ? TYPE_EDEFAULT : newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PREDEFINED_RESOLUTION_CONFIG__TYPE, oldType, type));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.PREDEFINED_RESOLUTION_CONFIG__TYPE:
				return getType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.PREDEFINED_RESOLUTION_CONFIG__TYPE:
				setType((PerformerType) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.PREDEFINED_RESOLUTION_CONFIG__TYPE:
				setType(TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.PREDEFINED_RESOLUTION_CONFIG__TYPE:
				// Identity comparison works because enum literals are singletons. As a result,
				// explicitly setting the default cannot be told apart from never setting it.
				return type != TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (type: ");
		result.append(type);
		result.append(')');
		return result.toString();
	}
}
