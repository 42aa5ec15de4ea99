package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.PerformerOperation;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Performers of a manual activity: the list, what they may do, and the old-style activity definition.
 */
public class ManualPerformerConfigurationImpl extends EObjectImpl implements ManualPerformerConfiguration {
	protected int flags = 0;

	protected PerformerList performerList;

	protected PerformerOperation performerOperation;

	protected ActivityDefinitionContainer oldStyleActivityDef;

	protected ManualPerformerConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.MANUAL_PERFORMER_CONFIGURATION;
	}

	public PerformerList getPerformerList() {
		return performerList;
	}

	public NotificationChain basicSetPerformerList(PerformerList newPerformerList, NotificationChain msgs) {
		PerformerList oldPerformerList = performerList;
		performerList = newPerformerList;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldPerformerList, newPerformerList);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPerformerList(PerformerList newPerformerList) {
		if (newPerformerList != performerList) {
			NotificationChain msgs = null;
			if (performerList != null)
				msgs = ((InternalEObject) performerList).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newPerformerList != null)
				msgs = ((InternalEObject) newPerformerList).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetPerformerList(newPerformerList, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newPerformerList, newPerformerList));
	}

	public PerformerOperation getPerformerOperation() {
		return performerOperation;
	}

	public NotificationChain basicSetPerformerOperation(PerformerOperation newPerformerOperation, NotificationChain msgs) {
		PerformerOperation oldPerformerOperation = performerOperation;
		performerOperation = newPerformerOperation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldPerformerOperation, newPerformerOperation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPerformerOperation(PerformerOperation newPerformerOperation) {
		if (newPerformerOperation != performerOperation) {
			NotificationChain msgs = null;
			if (performerOperation != null)
				msgs = ((InternalEObject) performerOperation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newPerformerOperation != null)
				msgs = ((InternalEObject) newPerformerOperation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetPerformerOperation(newPerformerOperation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newPerformerOperation, newPerformerOperation));
	}

	public ActivityDefinitionContainer getOldStyleActivityDef() {
		return oldStyleActivityDef;
	}

	public NotificationChain basicSetOldStyleActivityDef(ActivityDefinitionContainer newOldStyleActivityDef, NotificationChain msgs) {
		ActivityDefinitionContainer oldOldStyleActivityDef = oldStyleActivityDef;
		oldStyleActivityDef = newOldStyleActivityDef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldOldStyleActivityDef, newOldStyleActivityDef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setOldStyleActivityDef(ActivityDefinitionContainer newOldStyleActivityDef) {
		if (newOldStyleActivityDef != oldStyleActivityDef) {
			NotificationChain msgs = null;
			if (oldStyleActivityDef != null)
				msgs = ((InternalEObject) oldStyleActivityDef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newOldStyleActivityDef != null)
				msgs = ((InternalEObject) newOldStyleActivityDef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetOldStyleActivityDef(newOldStyleActivityDef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newOldStyleActivityDef, newOldStyleActivityDef));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetPerformerList(null, msgs);
			case 1:
				return basicSetPerformerOperation(null, msgs);
			case 2:
				return basicSetOldStyleActivityDef(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPerformerList();
			case 1:
				return getPerformerOperation();
			case 2:
				return getOldStyleActivityDef();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setPerformerList((PerformerList) newValue);
				return;
			case 1:
				setPerformerOperation((PerformerOperation) newValue);
				return;
			case 2:
				setOldStyleActivityDef((ActivityDefinitionContainer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setPerformerList((PerformerList) null);
				return;
			case 1:
				setPerformerOperation((PerformerOperation) null);
				return;
			case 2:
				setOldStyleActivityDef((ActivityDefinitionContainer) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return performerList != null;
			case 1:
				return performerOperation != null;
			case 2:
				return oldStyleActivityDef != null;
		}
		return super.eIsSet(featureID);
	}
}
