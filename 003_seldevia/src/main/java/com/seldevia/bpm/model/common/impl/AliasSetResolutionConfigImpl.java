/*
 * Configures how a data value is resolved from an alias set. It holds a contained reference to the
 * alias set, an alias name, a resolve type and a resolve package name. It extends
 * DataResolutionConfigImpl, and every reflective method passes feature IDs it does not handle to
 * that superclass, so inherited features keep working. The alias-set reference uses the
 * containment pattern: the setter detaches the old child and attaches the new one, stores the
 * field through basicSetAliasSet, then dispatches the notifications. The three attributes are set
 * directly and notify listeners.
 */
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
	/**
	 * Contained reference; assigning it makes this config the container of the ExternalReference.
	 */
	protected ExternalReference aliasSet;

	/**
	 * A null default means the name counts as set as soon as it holds any string, even an empty
	 * one.
	 */
	protected static final String ALIAS_NAME_EDEFAULT = null;

	protected String aliasName = ALIAS_NAME_EDEFAULT;

	/**
	 * The default is the first literal in AliasResolveType's VALUES list; setResolveType falls
	 * back to it when given null.
	 */
	protected static final AliasResolveType RESOLVE_TYPE_EDEFAULT = AliasResolveType.VALUES.get(0);

	protected AliasResolveType resolveType = RESOLVE_TYPE_EDEFAULT;

	/**
	 * Like the alias name, the default is null, so an empty string counts as set.
	 */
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

	/**
	 * Only swaps the field and queues a SET notification. Container bookkeeping is left to
	 * setAliasSet, and dispatching is left to the caller.
	 */
	public NotificationChain basicSetAliasSet(ExternalReference newAliasSet, NotificationChain msgs) {
		ExternalReference oldAliasSet = aliasSet;
		aliasSet = newAliasSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET, oldAliasSet, newAliasSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old alias set gives up its container link before the new one is attached, and all
	 * notifications go out together at the end. Re-assigning the same object only sends a SET
	 * notification whose old and new values are equal.
	 */
	public void setAliasSet(ExternalReference newAliasSet) {
		if (newAliasSet != aliasSet) {
			NotificationChain msgs = null;
			if (aliasSet != null)
				msgs = ((InternalEObject) aliasSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET, null, msgs);
			if (newAliasSet != null)
				msgs = ((InternalEObject) newAliasSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET, null, msgs);
			msgs = basicSetAliasSet(newAliasSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET, newAliasSet, newAliasSet));
	}

	public String getAliasName() {
		return aliasName;
	}

	/**
	 * The string is stored as given, with no trimming or check, and every call notifies listeners.
	 */
	public void setAliasName(String newAliasName) {
		String oldAliasName = aliasName;
		aliasName = newAliasName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME, oldAliasName, aliasName));
	}

	public AliasResolveType getResolveType() {
		return resolveType;
	}

	public void setResolveType(AliasResolveType newResolveType) {
		AliasResolveType oldResolveType = resolveType;
		// A null argument maps to the default literal, so resolveType is never null.
		// setResolveType(null) therefore reports the first literal as the new value.
		resolveType = newResolveType == null ? RESOLVE_TYPE_EDEFAULT : newResolveType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE, oldResolveType, resolveType));
	}

	public String getResolvePackageName() {
		return resolvePackageName;
	}

	public void setResolvePackageName(String newResolvePackageName) {
		String oldResolvePackageName = resolvePackageName;
		resolvePackageName = newResolvePackageName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME, oldResolvePackageName, resolvePackageName));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET:
				return basicSetAliasSet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET:
				return getAliasSet();
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME:
				return getAliasName();
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE:
				return getResolveType();
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME:
				return getResolvePackageName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET:
				setAliasSet((ExternalReference) newValue);
				return;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME:
				setAliasName((String) newValue);
				return;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE:
				setResolveType((AliasResolveType) newValue);
				return;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME:
				setResolvePackageName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET:
				setAliasSet((ExternalReference) null);
				return;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME:
				setAliasName(ALIAS_NAME_EDEFAULT);
				return;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE:
				setResolveType(RESOLVE_TYPE_EDEFAULT);
				return;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME:
				setResolvePackageName(RESOLVE_PACKAGE_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET:
				return aliasSet != null;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME:
				// Since the default is null, this comes down to aliasName != null; for example,
				// setAliasName("") makes it report true.
				return ALIAS_NAME_EDEFAULT == null ? aliasName != null : !ALIAS_NAME_EDEFAULT.equals(aliasName);
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE:
				// Because the setter replaces null with the default, this is false both after
				// eUnset and after setResolveType(null).
				return resolveType != RESOLVE_TYPE_EDEFAULT;
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME:
				return RESOLVE_PACKAGE_NAME_EDEFAULT == null ? resolvePackageName != null : !RESOLVE_PACKAGE_NAME_EDEFAULT.equals(resolvePackageName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy, only the base description is returned. Otherwise the three attributes are
		// appended, and a null string prints as "null". The alias-set reference is not printed.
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
