/*
 * Model object for a conditional transition that contains one ConditionalResolutionConfig as its
 * resolver. setResolver detaches the old config and attaches the new one, then stores the field
 * through basicSetResolver and dispatches the collected notifications in one go. The reflective
 * eGet, eSet, eUnset and eIsSet map the resolver feature id onto these accessors and hand every
 * other id to EObjectImpl.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Implementation of the model object ConditionalTransition.
 */
public class ConditionalTransitionImpl extends EObjectImpl implements ConditionalTransition {
	protected int flags = 0;

	/**
	 * Contained config; null until set, and null again after eUnset.
	 */
	protected ConditionalResolutionConfig resolver;

	protected ConditionalTransitionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.CONDITIONAL_TRANSITION;
	}

	public ConditionalResolutionConfig getResolver() {
		return resolver;
	}

	/**
	 * Changes only this side of the containment and appends a SET notification to msgs when
	 * listeners exist. It returns the chain so the caller can dispatch it.
	 */
	public NotificationChain basicSetResolver(ConditionalResolutionConfig newResolver, NotificationChain msgs) {
		ConditionalResolutionConfig oldResolver = resolver;
		resolver = newResolver;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER, oldResolver, newResolver);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Setting the object already held changes no links and sends only a touch notification, with
	 * equal old and new values.
	 */
	public void setResolver(ConditionalResolutionConfig newResolver) {
		if (newResolver != resolver) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature id marks a containment without an opposite
			// reference, so the old config clears its container link.
			if (resolver != null)
				msgs = ((InternalEObject) resolver).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER, null, msgs);
			// The new config is first removed from any earlier container, so no config is ever
			// held by two owners.
			if (newResolver != null)
				msgs = ((InternalEObject) newResolver).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER, null, msgs);
			msgs = basicSetResolver(newResolver, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER, newResolver, newResolver));
	}

	/**
	 * Reached when the config is taken by another container. Only the field is cleared here,
	 * because the config has already changed its own side.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER:
				return basicSetResolver(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER:
				return getResolver();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER:
				setResolver((ConditionalResolutionConfig) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER:
				setResolver((ConditionalResolutionConfig) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.CONDITIONAL_TRANSITION__RESOLVER:
				return resolver != null;
		}
		return super.eIsSet(featureID);
	}
}
