/*
 * Holds the two features of an update-process-data action: a single DataLeafNode reference and a
 * string new value. Both are reachable through typed getters and setters and through EMF's
 * reflective eGet, eSet, eUnset and eIsSet, which switch on the feature ID, delegate to the typed
 * methods, and pass any other ID to EObjectImpl. setDataLeafNode updates the old and new nodes'
 * side through eInverseRemove and eInverseAdd, then stores the field with basicSetDataLeafNode.
 * All notifications produced along the way are gathered in one chain and dispatched together at
 * the end.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.process.DataLeafNode;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class UpdateProcessDataActionImpl extends EObjectImpl implements
		UpdateProcessDataAction {
	protected int flags = 0;
	protected DataLeafNode dataLeafNode;
	/**
	 * Default for newValue; because it is null, a freshly created object reports newValue as
	 * unset.
	 */
	protected static final String NEW_VALUE_EDEFAULT = null;
	protected String newValue = NEW_VALUE_EDEFAULT;

	protected UpdateProcessDataActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.UPDATE_PROCESS_DATA_ACTION;
	}

	@Override
	public DataLeafNode getDataLeafNode() {
		return dataLeafNode;
	}

	/**
	 * Only assigns the field, without calling the node, and adds a SET notification to msgs,
	 * starting the chain when msgs is null; the caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetDataLeafNode(
			DataLeafNode newDataLeafNode, NotificationChain msgs) {
		DataLeafNode oldDataLeafNode = dataLeafNode;
		dataLeafNode = newDataLeafNode;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE, oldDataLeafNode, newDataLeafNode);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDataLeafNode(DataLeafNode newDataLeafNode) {
		// Identity comparison: passing the node already held skips all inverse updates and only
		// sends a SET notification whose old and new values are the same object.
		if (newDataLeafNode != dataLeafNode) {
			NotificationChain msgs = null;
			// The old node is detached before the new one is attached; the negative offset from
			// EOPPOSITE_FEATURE_BASE tells the node that the change concerns this object's own
			// feature.
			if (dataLeafNode != null)
				msgs = ((InternalEObject) dataLeafNode).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE, null, msgs);
			if (newDataLeafNode != null)
				msgs = ((InternalEObject) newDataLeafNode).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE, null, msgs);
			msgs = basicSetDataLeafNode(newDataLeafNode, msgs);
			// msgs stays null when neither the inverse calls nor the field assignment produced a
			// notification.
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE,
					newDataLeafNode, newDataLeafNode));
	}

	@Override
	public String getNewValue() {
		return newValue;
	}

	@Override
	public void setNewValue(String newNewValue) {
		String oldNewValue = newValue;
		newValue = newNewValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.UPDATE_PROCESS_DATA_ACTION__NEW_VALUE,
					oldNewValue, newValue));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE:
			// Reached from the node's side when it is detached; going through basicSetDataLeafNode
			// clears the field without calling the node back, so the two ends do not recurse.
			return basicSetDataLeafNode(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE:
			return getDataLeafNode();
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__NEW_VALUE:
			return getNewValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE:
			setDataLeafNode((DataLeafNode) newValue);
			return;
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__NEW_VALUE:
			setNewValue((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE:
			setDataLeafNode((DataLeafNode) null);
			return;
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__NEW_VALUE:
			setNewValue(NEW_VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__DATA_LEAF_NODE:
			return dataLeafNode != null;
		case ActivityPackage.UPDATE_PROCESS_DATA_ACTION__NEW_VALUE:
			// With a null default this reduces to newValue != null, so setNewValue("x") makes the
			// feature set and setNewValue(null) makes it unset again.
			return NEW_VALUE_EDEFAULT == null ? newValue != null : !NEW_VALUE_EDEFAULT
					.equals(newValue);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without newValue.
		if (eIsProxy())
			return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (newValue: ");
		result.append(newValue);
		result.append(')');
		return result.toString();
	}

} // UpdateProcessDataActionImpl
