/*
 * Adds one query string, null by default, to the base data resolution config. The setter notifies
 * listeners, and the reflective methods map the query feature ID to it while leaving the inherited
 * value arity to DataResolutionConfigImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.DQLResolutionConfig;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object DQLResolutionConfig.
 */
public class DQLResolutionConfigImpl extends DataResolutionConfigImpl implements DQLResolutionConfig {
	/**
	 * Because the default is null, a new config has no query and eUnset puts null back.
	 */
	protected static final String QUERY_EDEFAULT = null;

	protected String query = QUERY_EDEFAULT;

	protected DQLResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.DQL_RESOLUTION_CONFIG;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String newQuery) {
		String oldQuery = query;
		// The old value is kept so that the SET notification can report both sides of the change.
		query = newQuery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.DQL_RESOLUTION_CONFIG__QUERY, oldQuery, query));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.DQL_RESOLUTION_CONFIG__QUERY:
				return getQuery();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.DQL_RESOLUTION_CONFIG__QUERY:
				setQuery((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.DQL_RESOLUTION_CONFIG__QUERY:
				setQuery(QUERY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.DQL_RESOLUTION_CONFIG__QUERY:
				// This reduces to query != null, so an empty query string is still treated as set.
				return QUERY_EDEFAULT == null ? query != null : !QUERY_EDEFAULT.equals(query);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// The parent's text already lists valueArity, so the output shows the arity first and then
		// the query.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (query: ");
		result.append(query);
		result.append(')');
		return result.toString();
	}
}
