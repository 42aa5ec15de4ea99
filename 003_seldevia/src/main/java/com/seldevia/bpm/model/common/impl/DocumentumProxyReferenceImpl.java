/*
 * An external reference that adds one fetch query string, null by default, to the inherited
 * repository type. Its setter notifies listeners with the old and new values. The reflective eGet,
 * eSet, eUnset and eIsSet answer for the fetch query's ID and forward every other ID to
 * ExternalReferenceImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.DocumentumProxyReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object DocumentumProxyReference.
 */
public class DocumentumProxyReferenceImpl extends ExternalReferenceImpl implements DocumentumProxyReference {
	/**
	 * Null default: eUnset puts the query back to null, and eIsSet then returns false.
	 */
	protected static final String FETCH_QUERY_EDEFAULT = null;

	protected String fetchQuery = FETCH_QUERY_EDEFAULT;

	protected DocumentumProxyReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.DOCUMENTUM_PROXY_REFERENCE;
	}

	public String getFetchQuery() {
		return fetchQuery;
	}

	public void setFetchQuery(String newFetchQuery) {
		String oldFetchQuery = fetchQuery;
		// The field is assigned before the check, so it changes even when no listener is attached;
		// the notification object is built only when a listener needs it.
		fetchQuery = newFetchQuery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY, oldFetchQuery, fetchQuery));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY:
				return getFetchQuery();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY:
				setFetchQuery((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY:
				setFetchQuery(FETCH_QUERY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY:
				// This reduces to fetchQuery != null, so an empty string is reported as set.
				return FETCH_QUERY_EDEFAULT == null ? fetchQuery != null : !FETCH_QUERY_EDEFAULT.equals(fetchQuery);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// The parent's text already ends with documentumType, so the result shows both fields, the
		// parent's first.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (fetchQuery: ");
		result.append(fetchQuery);
		result.append(')');
		return result.toString();
	}
}
