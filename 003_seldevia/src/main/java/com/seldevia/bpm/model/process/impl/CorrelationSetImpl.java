/*
 * Model object for a named correlation set that owns a list of DataLeafNode members. Typed getters
 * and setters hold the state. The reflective eGet, eSet, eUnset and eIsSet switch on
 * ProcessPackage feature IDs, route them to those accessors and pass unknown IDs to EObjectImpl.
 * Each change is reported to adapters through eNotify when any are attached.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.ProcessPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Implementation of the model object CorrelationSet.
 */
public class CorrelationSetImpl extends EObjectImpl implements CorrelationSet {
	protected int flags = 0;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Stays null until getMembers first runs, so a set whose members are never read allocates no
	 * list.
	 */
	protected EList<DataLeafNode> members;

	protected CorrelationSetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.CORRELATION_SET;
	}

	public String getName() {
		return name;
	}

	/**
	 * Assigns without comparing, so setting the same name still sends a SET notification whose old
	 * and new values are equal.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.CORRELATION_SET__NAME, oldName, name));
	}

	public List<DataLeafNode> getMembers() {
		if (members == null) {
			// A containment list: adding a node makes this set its container and takes the node
			// out of any earlier container, and the list raises its own notifications under the
			// members feature ID.
			members = new EObjectContainmentEList<DataLeafNode>(DataLeafNode.class, this, ProcessPackage.CORRELATION_SET__MEMBERS);
		}
		return members;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ProcessPackage.CORRELATION_SET__MEMBERS:
				// Called when a member leaves this set from its own side; basicRemove drops it
				// from the list without calling back into the node, which has already done its
				// part.
				return ((InternalEList<?>) getMembers()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProcessPackage.CORRELATION_SET__NAME:
				return getName();
			case ProcessPackage.CORRELATION_SET__MEMBERS:
				return getMembers();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProcessPackage.CORRELATION_SET__NAME:
				setName((String) newValue);
				return;
			case ProcessPackage.CORRELATION_SET__MEMBERS:
				// Replaces the whole list by clearing it and then adding all, so the result holds
				// exactly the given collection in its order; newValue must be a collection of
				// DataLeafNode or the cast fails.
				getMembers().clear();
				getMembers().addAll((Collection<? extends DataLeafNode>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProcessPackage.CORRELATION_SET__NAME:
				setName(NAME_EDEFAULT);
				return;
			case ProcessPackage.CORRELATION_SET__MEMBERS:
				getMembers().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProcessPackage.CORRELATION_SET__NAME:
				// With a null default this reduces to name != null, so a name such as "order"
				// counts as set and null does not.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ProcessPackage.CORRELATION_SET__MEMBERS:
				// Reads the field rather than calling getMembers, so the check does not create the
				// list; null and empty both count as unset.
				return members != null && !members.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the base form; otherwise the name is appended, giving for example
		// "... (name: null)" when no name is set.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
}
