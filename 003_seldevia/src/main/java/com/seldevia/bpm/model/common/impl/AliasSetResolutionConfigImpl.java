package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.AliasResolveType;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ExternalReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object AliasSetResolutionConfig.
 */
public class AliasSetResolutionConfigImpl extends DataResolutionConfigImpl implements AliasSetResolutionConfig {
	protected ExternalReference aliasSet;

	protected static final String ALIAS_NAME_EDEFAULT = null;

	protected String aliasName = ALIAS_NAME_EDEFAULT;

	protected static final AliasResolveType RESOLVE_TYPE_EDEFAULT = AliasResolveType.VALUES.get(0);

	protected AliasResolveType resolveType = RESOLVE_TYPE_EDEFAULT;

	protected static final String RESOLVE_PACKAGE_NAME_EDEFAULT = null;

	protected String resolvePackageName = RESOLVE_PACKAGE_NAME_EDEFAULT;

	protected AliasSetResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.ALIAS_SET_RESOLUTION_CONFIG;
	}

	public ExternalReference getAliasSet() {
		return aliasSet;
	}

	public NotificationChain basicSetAliasSet(ExternalReference newAliasSet, NotificationChain msgs) {
		ExternalReference oldAliasSet = aliasSet;
		aliasSet = newAliasSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldAliasSet, newAliasSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAliasSet(ExternalReference newAliasSet) {
		if (newAliasSet != aliasSet) {
			NotificationChain msgs = null;
			if (aliasSet != null)
				msgs = ((InternalEObject) aliasSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newAliasSet != null)
				msgs = ((InternalEObject) newAliasSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetAliasSet(newAliasSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newAliasSet, newAliasSet));
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String newAliasName) {
		String oldAliasName = aliasName;
		aliasName = newAliasName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldAliasName, aliasName));
	}

	public AliasResolveType getResolveType() {
		return resolveType;
	}

	public void setResolveType(AliasResolveType newResolveType) {
		AliasResolveType oldResolveType = resolveType;
		resolveType = newResolveType == null ? RESOLVE_TYPE_EDEFAULT : newResolveType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldResolveType, resolveType));
	}

	public String getResolvePackageName() {
		return resolvePackageName;
	}

	public void setResolvePackageName(String newResolvePackageName) {
		String oldResolvePackageName = resolvePackageName;
		resolvePackageName = newResolvePackageName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldResolvePackageName, resolvePackageName));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetAliasSet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getAliasSet();
			case 2:
				return getAliasName();
			case 3:
				return getResolveType();
			case 4:
				return getResolvePackageName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setAliasSet((ExternalReference) newValue);
				return;
			case 2:
				setAliasName((String) newValue);
				return;
			case 3:
				setResolveType((AliasResolveType) newValue);
				return;
			case 4:
				setResolvePackageName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setAliasSet((ExternalReference) null);
				return;
			case 2:
				setAliasName(ALIAS_NAME_EDEFAULT);
				return;
			case 3:
				setResolveType(RESOLVE_TYPE_EDEFAULT);
				return;
			case 4:
				setResolvePackageName(RESOLVE_PACKAGE_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return aliasSet != null;
			case 2:
				return ALIAS_NAME_EDEFAULT == null ? aliasName != null : !ALIAS_NAME_EDEFAULT.equals(aliasName);
			case 3:
				return resolveType != RESOLVE_TYPE_EDEFAULT;
			case 4:
				return RESOLVE_PACKAGE_NAME_EDEFAULT == null ? resolvePackageName != null : !RESOLVE_PACKAGE_NAME_EDEFAULT.equals(resolvePackageName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (aliasName: ");
		result.append(aliasName);
		result.append(", resolveType: ");
		result.append(resolveType);
		result.append(", resolvePackageName: ");
		result.append(resolvePackageName);
		result.append(')');
		return result.toString();
	}
}
