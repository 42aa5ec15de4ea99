/*
 * Models one sequence flow of a process as an EMF object. It holds a name, a flow type, source and
 * target activities, a contained UI info object, source and target port names, and a lazily built
 * map from Package to PackageCharacteristics. Every setter stores the new value and, when
 * listeners are attached, sends a notification with the old and new values. The public from/to
 * setters keep the activity's DEST_FLOWS or SOURCE_FLOWS list in step, while the basicSet methods
 * change only this object and are reused by eInverseAdd and eInverseRemove when the activity
 * starts the change. Reflective eGet, eSet, eUnset and eIsSet dispatch by ProcessPackage feature
 * ID to these same accessors.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class SequenceFlowImpl extends EObjectImpl implements SequenceFlow
{
	protected int flags = 0;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Source activity. It may hold an unresolved proxy until getFrom resolves it, and its opposite
	 * end is the activity's DEST_FLOWS list.
	 */
	protected Activity from;

	/**
	 * Target activity. It may hold a proxy until getTo resolves it, and its opposite end is the
	 * activity's SOURCE_FLOWS list.
	 */
	protected Activity to;

	protected static final FlowType FLOW_TYPE_EDEFAULT = FlowType.NORMAL;

	protected FlowType flowType = FLOW_TYPE_EDEFAULT;

	/**
	 * Contained UI info object; setUiinfo records this flow as its container.
	 */
	protected SequenceFlowUIInfo uiinfo;

	protected static final String FROM_ACT_OUTPUT_PORT_EDEFAULT = null;

	protected String fromActOutputPort = FROM_ACT_OUTPUT_PORT_EDEFAULT;

	protected static final String TO_ACT_INPUT_PORT_EDEFAULT = null;

	protected String toActInputPort = TO_ACT_INPUT_PORT_EDEFAULT;

	/**
	 * Stays null until the first call to getWfmStylePkgCharacteristics, and eIsSet treats null as
	 * empty.
	 */
	protected EMap<Package,PackageCharacteristics> wfmStylePkgCharacteristics;
	
	protected SequenceFlowImpl()
	{
		super();
	}

	protected EClass eStaticClass()
	{
		return ProcessPackage.Literals.SEQUENCE_FLOW;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.SEQUENCE_FLOW__NAME, oldName, name));
	}

	/**
	 * Resolves a proxy in place. If the stored source is a proxy, eResolveProxy tries to load the
	 * real activity and the field takes the result. A RESOLVE notification goes out only when the
	 * object actually changed, so a proxy that cannot be resolved is returned as is, without
	 * notice.
	 */
	public Activity getFrom()
	{
		if (from != null && ((EObject) from).eIsProxy())
		{
			InternalEObject oldFrom = (InternalEObject) from;
			from = (Activity) eResolveProxy(oldFrom);
			if (from != oldFrom)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							ProcessPackage.SEQUENCE_FLOW__FROM, oldFrom, from));
			}
		}
		return from;
	}

	/**
	 * Returns the stored source without resolving it, so the result may be a proxy; eGet uses this
	 * when resolve is false.
	 */
	public Activity basicGetFrom()
	{
		return from;
	}

	/**
	 * Changes the field only and leaves the activity's list alone. The SET notification is
	 * appended to msgs, or starts the chain when msgs is null, rather than being sent; the caller
	 * dispatches the chain.
	 */
	public NotificationChain basicSetFrom(Activity newFrom,
			NotificationChain msgs)
	{
		Activity oldFrom = from;
		from = newFrom;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, ProcessPackage.SEQUENCE_FLOW__FROM,
					oldFrom, newFrom);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters here. The old source first removes this flow from its DEST_FLOWS, then the new
	 * source adds it, and only then is the field set. All resulting notifications are collected in
	 * one chain and dispatched together. Example: moving from activity A to B queues a removal on
	 * A, an add on B and a SET here, all delivered after every change is done.
	 */
	public void setFrom(Activity newFrom)
	{
		// Setting the same activity again changes nothing, but with listeners attached it still
		// sends a SET notification whose old and new values are equal.
		if (newFrom != from)
		{
			NotificationChain msgs = null;
			if (from != null)
				msgs = ((InternalEObject) from)
						.eInverseRemove(
								this,
								ActivityPackage.ACTIVITY__DEST_FLOWS,
								Activity.class, msgs);
			if (newFrom != null)
				msgs = ((InternalEObject) newFrom)
						.eInverseAdd(
								this,
								ActivityPackage.ACTIVITY__DEST_FLOWS,
								Activity.class, msgs);
			msgs = basicSetFrom(newFrom, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.SEQUENCE_FLOW__FROM, newFrom, newFrom));
	}

	/**
	 * Same proxy resolution as getFrom, applied to the target activity.
	 */
	public Activity getTo()
	{
		if (to != null && ((EObject) to).eIsProxy())
		{
			InternalEObject oldTo = (InternalEObject) to;
			to = (Activity) eResolveProxy(oldTo);
			if (to != oldTo)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							ProcessPackage.SEQUENCE_FLOW__TO, oldTo, to));
			}
		}
		return to;
	}

	public Activity basicGetTo()
	{
		return to;
	}

	/**
	 * Counterpart of basicSetFrom for the target: it swaps the field and queues a notification
	 * without touching the activity's list.
	 */
	public NotificationChain basicSetTo(Activity newTo, NotificationChain msgs)
	{
		Activity oldTo = to;
		to = newTo;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, ProcessPackage.SEQUENCE_FLOW__TO, oldTo,
					newTo);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Mirrors setFrom but keeps the SOURCE_FLOWS lists of the old and new target in step, with the
	 * same remove, add, set order.
	 */
	public void setTo(Activity newTo)
	{
		if (newTo != to)
		{
			NotificationChain msgs = null;
			if (to != null)
				msgs = ((InternalEObject) to).eInverseRemove(this,
						ActivityPackage.ACTIVITY__SOURCE_FLOWS, Activity.class,
						msgs);
			if (newTo != null)
				msgs = ((InternalEObject) newTo).eInverseAdd(this,
						ActivityPackage.ACTIVITY__SOURCE_FLOWS, Activity.class,
						msgs);
			msgs = basicSetTo(newTo, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.SEQUENCE_FLOW__TO, newTo, newTo));
	}

	public FlowType getFlowType()
	{
		return flowType;
	}

	public void setFlowType(FlowType newFlowType)
	{
		FlowType oldFlowType = flowType;
		// Null is replaced by NORMAL, so setFlowType(null) acts like eUnset, and eIsSet then
		// reports false.
		flowType = newFlowType == null ? FLOW_TYPE_EDEFAULT : newFlowType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.SEQUENCE_FLOW__FLOW_TYPE, oldFlowType,
					flowType));
	}

	public SequenceFlowUIInfo getUiinfo()
	{
		return uiinfo;
	}

	/**
	 * Like basicSetFrom, it swaps the field and queues a notification without changing the UI info
	 * object's container.
	 */
	public NotificationChain basicSetUiinfo(SequenceFlowUIInfo newUiinfo,
			NotificationChain msgs)
	{
		SequenceFlowUIInfo oldUiinfo = uiinfo;
		uiinfo = newUiinfo;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, ProcessPackage.SEQUENCE_FLOW__UIINFO,
					oldUiinfo, newUiinfo);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setUiinfo(SequenceFlowUIInfo newUiinfo)
	{
		if (newUiinfo != uiinfo)
		{
			NotificationChain msgs = null;
			// The ID EOPPOSITE_FEATURE_BASE minus the feature ID marks a containment with no
			// declared opposite. On the old UI info it clears the container. On the new one it
			// takes the object out of any earlier container and records this flow as its
			// container.
			if (uiinfo != null)
				msgs = ((InternalEObject) uiinfo).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - ProcessPackage.SEQUENCE_FLOW__UIINFO,
						null, msgs);
			if (newUiinfo != null)
				msgs = ((InternalEObject) newUiinfo).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - ProcessPackage.SEQUENCE_FLOW__UIINFO,
						null, msgs);
			msgs = basicSetUiinfo(newUiinfo, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.SEQUENCE_FLOW__UIINFO, newUiinfo, newUiinfo));
	}

	public String getFromActOutputPort()
	{
		return fromActOutputPort;
	}

	public void setFromActOutputPort(String newFromActOutputPort)
	{
		String oldFromActOutputPort = fromActOutputPort;
		fromActOutputPort = newFromActOutputPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT,
					oldFromActOutputPort, fromActOutputPort));
	}

	public String getToActInputPort()
	{
		return toActInputPort;
	}

	public void setToActInputPort(String newToActInputPort)
	{
		String oldToActInputPort = toActInputPort;
		toActInputPort = newToActInputPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.SEQUENCE_FLOW__TO_ACT_INPUT_PORT,
					oldToActInputPort, toActInputPort));
	}

	/**
	 * Builds the map on first use as an EcoreEMap whose entries are PackageCharacteristicMapImpl
	 * objects, contained by this flow under the WFM_STYLE_PKG_CHARACTERISTICS feature. It returns
	 * the java.util.Map view, and the same EMap backs every later call.
	 */
	@SuppressWarnings("unchecked")
	public Map<Package, PackageCharacteristics> getWfmStylePkgCharacteristics()
	{
		if (wfmStylePkgCharacteristics == null)
		{
			wfmStylePkgCharacteristics = new EcoreEMap
												<Package, 
												 PackageCharacteristics>
													(ProcessPackage.Literals.PACKAGE_CHARACTERISTIC_MAP,
													PackageCharacteristicMapImpl.class,
													this,
													ProcessPackage.SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS);
		}
		return wfmStylePkgCharacteristics.map();
	}
	
	
	/**
	 * Called from the activity side when it adds this flow to one of its lists. Before taking the
	 * new activity, the flow leaves its old one, so the old activity drops a flow that no longer
	 * points to it. Other feature IDs go to the superclass.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case ProcessPackage.SEQUENCE_FLOW__FROM:
			if (from != null)
				msgs = ((InternalEObject) from).eInverseRemove(this,
						ActivityPackage.ACTIVITY__DEST_FLOWS, Activity.class,
						msgs);
			return basicSetFrom((Activity) otherEnd, msgs);
		case ProcessPackage.SEQUENCE_FLOW__TO:
			if (to != null)
				msgs = ((InternalEObject) to).eInverseRemove(this,
						ActivityPackage.ACTIVITY__SOURCE_FLOWS, Activity.class,
						msgs);
			return basicSetTo((Activity) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@SuppressWarnings("unchecked")
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case ProcessPackage.SEQUENCE_FLOW__FROM:
			return basicSetFrom(null, msgs);
		case ProcessPackage.SEQUENCE_FLOW__TO:
			return basicSetTo(null, msgs);
		// Reached when the UI info object is taken into another container. The field is cleared
		// without further calls on that object.
		case ProcessPackage.SEQUENCE_FLOW__UIINFO:
			return basicSetUiinfo(null, msgs);
		case ProcessPackage.SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS:
			// Removes an entry object straight from the map's entry list with basicRemove, which
			// makes no further inverse calls.
			return ((InternalEList<?>)((EMap.InternalMapView<Package, PackageCharacteristics>)getWfmStylePkgCharacteristics()).eMap()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * resolve picks between the proxy-resolving getters and the raw basicGet ones. coreType picks
	 * between the EMap of entry objects and its Map view.
	 */
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case ProcessPackage.SEQUENCE_FLOW__NAME:
			return getName();
		case ProcessPackage.SEQUENCE_FLOW__FROM:
			if (resolve)
				return getFrom();
			return basicGetFrom();
		case ProcessPackage.SEQUENCE_FLOW__TO:
			if (resolve)
				return getTo();
			return basicGetTo();
		case ProcessPackage.SEQUENCE_FLOW__FLOW_TYPE:
			return getFlowType();
		case ProcessPackage.SEQUENCE_FLOW__UIINFO:
			return getUiinfo();
		case ProcessPackage.SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT:
			return getFromActOutputPort();
		case ProcessPackage.SEQUENCE_FLOW__TO_ACT_INPUT_PORT:
			return getToActInputPort();
		case ProcessPackage.SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS:
			if(coreType)
				return ((EMap.InternalMapView<Package, PackageCharacteristics>)getWfmStylePkgCharacteristics()).eMap();
			else
				return getWfmStylePkgCharacteristics();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		case ProcessPackage.SEQUENCE_FLOW__NAME:
			setName((String) newValue);
			return;
		case ProcessPackage.SEQUENCE_FLOW__FROM:
			setFrom((Activity) newValue);
			return;
		case ProcessPackage.SEQUENCE_FLOW__TO:
			setTo((Activity) newValue);
			return;
		case ProcessPackage.SEQUENCE_FLOW__FLOW_TYPE:
			setFlowType((FlowType) newValue);
			return;
		case ProcessPackage.SEQUENCE_FLOW__UIINFO:
			setUiinfo((SequenceFlowUIInfo) newValue);
			return;
		case ProcessPackage.SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT:
			setFromActOutputPort((String) newValue);
			return;
		case ProcessPackage.SEQUENCE_FLOW__TO_ACT_INPUT_PORT:
			setToActInputPort((String) newValue);
			return;
		// The EMap is used through its EStructuralFeature.Setting interface, so newValue replaces
		// the current entries.
		case ProcessPackage.SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS:
			((EStructuralFeature.Setting)((EMap.InternalMapView<Package, PackageCharacteristics>)getWfmStylePkgCharacteristics()).eMap()).set(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each case restores the default through the public setter. References are therefore detached
	 * from their activities and listeners are notified. The map is emptied rather than discarded.
	 */
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case ProcessPackage.SEQUENCE_FLOW__NAME:
			setName(NAME_EDEFAULT);
			return;
		case ProcessPackage.SEQUENCE_FLOW__FROM:
			setFrom((Activity) null);
			return;
		case ProcessPackage.SEQUENCE_FLOW__TO:
			setTo((Activity) null);
			return;
		case ProcessPackage.SEQUENCE_FLOW__FLOW_TYPE:
			setFlowType(FLOW_TYPE_EDEFAULT);
			return;
		case ProcessPackage.SEQUENCE_FLOW__UIINFO:
			setUiinfo((SequenceFlowUIInfo) null);
			return;
		case ProcessPackage.SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT:
			setFromActOutputPort(FROM_ACT_OUTPUT_PORT_EDEFAULT);
			return;
		case ProcessPackage.SEQUENCE_FLOW__TO_ACT_INPUT_PORT:
			setToActInputPort(TO_ACT_INPUT_PORT_EDEFAULT);
			return;
		case ProcessPackage.SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS:
			getWfmStylePkgCharacteristics().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reports whether a feature differs from its default. The defaults here are null or NORMAL, so
	 * a null name, a NORMAL flow type, or an empty or never-built map all count as unset.
	 */
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case ProcessPackage.SEQUENCE_FLOW__NAME:
			// With a null default, any non-null name counts as set.
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case ProcessPackage.SEQUENCE_FLOW__FROM:
			return from != null;
		case ProcessPackage.SEQUENCE_FLOW__TO:
			return to != null;
		case ProcessPackage.SEQUENCE_FLOW__FLOW_TYPE:
			return flowType != FLOW_TYPE_EDEFAULT;
		case ProcessPackage.SEQUENCE_FLOW__UIINFO:
			return uiinfo != null;
		case ProcessPackage.SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT:
			return FROM_ACT_OUTPUT_PORT_EDEFAULT == null ? fromActOutputPort != null : !FROM_ACT_OUTPUT_PORT_EDEFAULT
					.equals(fromActOutputPort);
		case ProcessPackage.SEQUENCE_FLOW__TO_ACT_INPUT_PORT:
			return TO_ACT_INPUT_PORT_EDEFAULT == null ? toActInputPort != null : !TO_ACT_INPUT_PORT_EDEFAULT
					.equals(toActInputPort);
		case ProcessPackage.SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS:
			return wfmStylePkgCharacteristics != null && !wfmStylePkgCharacteristics.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints only the attribute values; the references, UI info and map entries are left out, and
	 * a proxy prints only its base form.
	 */
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", flowType: ");
		result.append(flowType);
		result.append(", fromActOutputPort: ");
		result.append(fromActOutputPort);
		result.append(", toActInputPort: ");
		result.append(toActInputPort);
		result.append(')');
		return result.toString();
	}

}
