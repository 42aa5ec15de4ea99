/*
 * Resolution config that owns one DataLeafNode as a contained child. setDataLeafNode detaches the
 * old node from this container, attaches the new one, stores it, and sends all queued
 * notifications at once. eInverseRemove clears the field when the node is taken away by another
 * path. Reflective access is dispatched by feature id, and other ids go to
 * DataResolutionConfigImpl.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.process.DataLeafNode;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Implementation of the model object ProcessDataResolutionConfig.
 */
public class ProcessDataResolutionConfigImpl extends DataResolutionConfigImpl implements ProcessDataResolutionConfig {
	protected DataLeafNode dataLeafNode;

	protected ProcessDataResolutionConfigImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.PROCESS_DATA_RESOLUTION_CONFIG;
	}

	public DataLeafNode getDataLeafNode() {
		return dataLeafNode;
	}

	/**
	 * Only stores the field and queues a SET onto msgs, starting a chain when msgs is null.
	 * Callers must do the container bookkeeping, as setDataLeafNode and eInverseRemove do.
	 */
	public NotificationChain basicSetDataLeafNode(DataLeafNode newDataLeafNode, NotificationChain msgs) {
		DataLeafNode oldDataLeafNode = dataLeafNode;
		dataLeafNode = newDataLeafNode;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE, oldDataLeafNode, newDataLeafNode);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setDataLeafNode(DataLeafNode newDataLeafNode) {
		// Identity check. Setting the current node again skips the rewiring and only sends a SET
		// with equal old and new values.
		if (newDataLeafNode != dataLeafNode) {
			NotificationChain msgs = null;
			// The negative id from EOPPOSITE_FEATURE_BASE marks a containment link with no
			// opposite. The old node's container is cleared, and the new node's container is set
			// to this object.
			if (dataLeafNode != null)
				msgs = ((InternalEObject) dataLeafNode).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE, null, msgs);
			if (newDataLeafNode != null)
				msgs = ((InternalEObject) newDataLeafNode).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE, null, msgs);
			msgs = basicSetDataLeafNode(newDataLeafNode, msgs);
			// A single dispatch after all the steps means listeners see the field and the nodes
			// already in agreement.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE, newDataLeafNode, newDataLeafNode));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE:
				// Reached when the node leaves this container by another path. The node has
				// already moved, so only the field is cleared.
				return basicSetDataLeafNode(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE:
				// The contained node is returned without proxy resolution, so the resolve flag is
				// ignored.
				return getDataLeafNode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE:
				setDataLeafNode((DataLeafNode) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE:
				setDataLeafNode((DataLeafNode) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE:
				return dataLeafNode != null;
		}
		return super.eIsSet(featureID);
	}
}
