/*
 * Extends an activity with a map from Package to PackageCharacteristics and an initial-activity
 * input port string. Both are added to EMF's reflective eGet, eSet, eUnset and eIsSet, and every
 * other feature ID is passed to ActivityImpl. The map is backed by an EcoreEMap of
 * PackageCharacteristicMapImpl entries owned by this object and created on first access. Typed
 * callers see it as a java.util.Map view, while reflective callers asking for the core type get
 * the backing EMap.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.impl.PackageCharacteristicMapImpl;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class WfmBeginActivityImpl extends ActivityImpl implements
		WfmBeginActivity {

	/**
	 * Null until getInputPkgCharacteristics first runs; code that must not allocate the map reads
	 * this field directly.
	 */
	protected EMap<Package, PackageCharacteristics> inputPkgCharacteristics;

	protected static final String INIT_ACT_INPUT_PORT_EDEFAULT = null;

	protected String initActInputPort = INIT_ACT_INPUT_PORT_EDEFAULT;

	protected WfmBeginActivityImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.WFM_BEGIN_ACTIVITY;
	}

	@Override
	public Map<Package, PackageCharacteristics> getInputPkgCharacteristics() {
		// The EcoreEMap is given this object and the feature ID, so entry changes are reported as
		// changes to this feature of this activity.
		if (inputPkgCharacteristics == null) {
			inputPkgCharacteristics = new EcoreEMap<Package, PackageCharacteristics>(
					ProcessPackage.Literals.PACKAGE_CHARACTERISTIC_MAP,
					PackageCharacteristicMapImpl.class, this,
					ActivityPackage.WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS);
		}
		// Returns the Map view; casting it to EMap.InternalMapView and calling eMap recovers the
		// backing EMap, as the reflective methods below do.
		return inputPkgCharacteristics.map();
	}

	@Override
	public String getInitActInputPort() {
		return initActInputPort;
	}

	@Override
	public void setInitActInputPort(String newInitActInputPort) {
		String oldInitActInputPort = initActInputPort;
		initActInputPort = newInitActInputPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ActivityPackage.WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT,
					oldInitActInputPort, initActInputPort));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS:
			// Removes otherEnd from the backing entry list with basicRemove, which adds any
			// notification to msgs instead of calling back into the entry.
			return ((InternalEList<?>) ((EMap.InternalMapView<Package, PackageCharacteristics>) getInputPkgCharacteristics())
					.eMap()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS:
			// With coreType true the caller receives the EMap of entries, otherwise the Map view
			// over the same data.
			if (coreType)
				return ((EMap.InternalMapView<Package, PackageCharacteristics>) getInputPkgCharacteristics())
						.eMap();
			else
				return getInputPkgCharacteristics();
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT:
			return getInitActInputPort();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		// Setting.set on the backing EMap replaces its whole content with newValue rather than
		// merging into it.
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS:
			((EStructuralFeature.Setting) ((EMap.InternalMapView<Package, PackageCharacteristics>) getInputPkgCharacteristics())
					.eMap()).set(newValue);
			return;
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT:
			setInitActInputPort((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS:
			// Clearing keeps the map object, so eIsSet then reports false through isEmpty.
			getInputPkgCharacteristics().clear();
			return;
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT:
			setInitActInputPort(INIT_ACT_INPUT_PORT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INPUT_PKG_CHARACTERISTICS:
			// A map never created and an empty map both count as unset; checking the field first
			// keeps this read from creating the map.
			return inputPkgCharacteristics != null
					&& !inputPkgCharacteristics.isEmpty();
		case ActivityPackage.WFM_BEGIN_ACTIVITY__INIT_ACT_INPUT_PORT:
			// The default is null, so this is initActInputPort != null: setInitActInputPort("in1")
			// makes it set, and null unsets it.
			return INIT_ACT_INPUT_PORT_EDEFAULT == null ? initActInputPort != null
					: !INIT_ACT_INPUT_PORT_EDEFAULT.equals(initActInputPort);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy gets only the superclass string; otherwise " (initActInputPort: in1)" is
		// appended when the port is "in1".
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (initActInputPort: ");
		result.append(initActInputPort);
		result.append(')');
		return result.toString();
	}

} // WfmBeginActivityImpl
