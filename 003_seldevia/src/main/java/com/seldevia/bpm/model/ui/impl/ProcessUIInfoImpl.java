/*
 * Holds the diagram layout data of a process as an EMF object. It has two contained activity UI
 * infos for the start and the end, a contained sequence-flow UI info for the end, and a lazily
 * created map from activities to sequence-flow UI infos. The three single-valued references follow
 * one protocol: the public setter detaches the old child and attaches the new one, then stores the
 * value through a basicSet method. That method gathers notifications into one chain, which is
 * dispatched at the end. The reflective eGet, eSet, eUnset and eIsSet methods route a feature ID
 * to these accessors, and eInverseRemove is called back when a contained child leaves this object.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.ProcessUIInfo;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.UiPackage;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Process UI Info</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.ProcessUIInfoImpl#getStartActivityUIInfo <em>Start Activity UI Info</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.ProcessUIInfoImpl#getEndActivityUIInfo <em>End Activity UI Info</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.ProcessUIInfoImpl#getStartActivityLinkUIMap <em>Start Activity Link UI Map</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.ProcessUIInfoImpl#getEndSequenceFlowUIInfo <em>End Sequence Flow UI Info</em>}</li>
 * </ul>
 * </p>
 */
public class ProcessUIInfoImpl extends EObjectImpl implements
        ProcessUIInfo {

    protected int flags = 0;

	/**
     * The cached value of the '{@link #getStartActivityUIInfo() <em>Start Activity UI Info</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getStartActivityUIInfo()
     */
    protected ActivityUIInfo startActivityUIInfo;

    /**
     * The cached value of the '{@link #getEndActivityUIInfo() <em>End Activity UI Info</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getEndActivityUIInfo()
     */
    protected ActivityUIInfo endActivityUIInfo;

    /**
     * The cached value of the '{@link #getStartActivityLinkUIMap() <em>Start Activity Link UI Map</em>}' map.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getStartActivityLinkUIMap()
     */
    protected EMap<Activity, SequenceFlowUIInfo> startActivityLinkUIMap;

    /**
     * The cached value of the '{@link #getEndSequenceFlowUIInfo() <em>End Sequence Flow UI Info</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getEndSequenceFlowUIInfo()
     */
    protected SequenceFlowUIInfo endSequenceFlowUIInfo;

    protected ProcessUIInfoImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return UiPackage.Literals.PROCESS_UI_INFO;
    }

    public ActivityUIInfo getStartActivityUIInfo() {
        return startActivityUIInfo;
    }

    /**
     * Stores the new value with no inverse bookkeeping and, if adapters are listening, builds a
     * SET notification carrying old and new values. It does not fire it: the notification is
     * returned, or appended to msgs when one is passed, so the caller can dispatch every change of
     * one operation together once the model is consistent.
     */
    public NotificationChain basicSetStartActivityUIInfo(ActivityUIInfo newStartActivityUIInfo, NotificationChain msgs) {
        ActivityUIInfo oldStartActivityUIInfo = startActivityUIInfo;
        startActivityUIInfo = newStartActivityUIInfo;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO, oldStartActivityUIInfo, newStartActivityUIInfo);
            // The first notification becomes the chain itself and later ones are added to it; a
            // null msgs stays null when no adapter listens.
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * When the value changes, the old child loses this container and the new child gains it before
     * the field is updated, and every resulting notification goes out in one dispatch. Passing the
     * current value again changes nothing and only sends a touch notification whose old and new
     * values are equal.
     */
    public void setStartActivityUIInfo(ActivityUIInfo newStartActivityUIInfo) {
        if (newStartActivityUIInfo != startActivityUIInfo) {
            NotificationChain msgs = null;
            // The negative ID, EOPPOSITE_FEATURE_BASE minus the feature ID, tells the child it was
            // held by this feature of a containment without an opposite reference, so it clears
            // its container link.
            if (startActivityUIInfo != null)
                msgs = ((InternalEObject)startActivityUIInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO, null, msgs);
            // The new child is first removed from any container that holds it, then records this
            // object as its container.
            if (newStartActivityUIInfo != null)
                msgs = ((InternalEObject)newStartActivityUIInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO, null, msgs);
            msgs = basicSetStartActivityUIInfo(newStartActivityUIInfo, msgs);
            // Dispatch comes last, so listeners already see the field holding the new value.
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO, newStartActivityUIInfo, newStartActivityUIInfo));
    }

    public ActivityUIInfo getEndActivityUIInfo() {
        return endActivityUIInfo;
    }

    /**
     * Raw store for the end activity UI info, called by its setter and by eInverseRemove with
     * null; it returns its notification instead of firing it.
     */
    public NotificationChain basicSetEndActivityUIInfo(ActivityUIInfo newEndActivityUIInfo, NotificationChain msgs) {
        ActivityUIInfo oldEndActivityUIInfo = endActivityUIInfo;
        endActivityUIInfo = newEndActivityUIInfo;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO, oldEndActivityUIInfo, newEndActivityUIInfo);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Mirrors setStartActivityUIInfo for the end activity: detach the old child, attach the new,
     * store via basicSetEndActivityUIInfo, then dispatch once; an unchanged value yields only a
     * touch notification.
     */
    public void setEndActivityUIInfo(ActivityUIInfo newEndActivityUIInfo) {
        if (newEndActivityUIInfo != endActivityUIInfo) {
            NotificationChain msgs = null;
            if (endActivityUIInfo != null)
                msgs = ((InternalEObject)endActivityUIInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO, null, msgs);
            if (newEndActivityUIInfo != null)
                msgs = ((InternalEObject)newEndActivityUIInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO, null, msgs);
            msgs = basicSetEndActivityUIInfo(newEndActivityUIInfo, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO, newEndActivityUIInfo, newEndActivityUIInfo));
    }

    /**
     * Creates the backing EcoreEMap on first use, so an object that never touches the map carries
     * none. The EMap holds StartActivityLinkUIMapEntryImpl entries owned by this object under the
     * map feature ID, so its changes notify as that feature.
     */
    public Map<Activity, SequenceFlowUIInfo> getStartActivityLinkUIMap() {
        if (startActivityLinkUIMap == null) {
            startActivityLinkUIMap = new EcoreEMap<Activity,SequenceFlowUIInfo>(UiPackage.Literals.START_ACTIVITY_LINK_UI_MAP_ENTRY, StartActivityLinkUIMapEntryImpl.class, this, UiPackage.PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP);
        }
        // Callers get the java.util.Map view; the reflective methods reach the underlying entry
        // list by casting this view to InternalMapView.
        return startActivityLinkUIMap.map();
    }

    public SequenceFlowUIInfo getEndSequenceFlowUIInfo() {
        return endSequenceFlowUIInfo;
    }

    /**
     * Raw store for the end sequence flow UI info, used by its setter and by eInverseRemove.
     */
    public NotificationChain basicSetEndSequenceFlowUIInfo(SequenceFlowUIInfo newEndSequenceFlowUIInfo, NotificationChain msgs) {
        SequenceFlowUIInfo oldEndSequenceFlowUIInfo = endSequenceFlowUIInfo;
        endSequenceFlowUIInfo = newEndSequenceFlowUIInfo;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO, oldEndSequenceFlowUIInfo, newEndSequenceFlowUIInfo);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Same detach, attach, store and single-dispatch sequence as the other containment setters,
     * applied to the end sequence flow UI info.
     */
    public void setEndSequenceFlowUIInfo(SequenceFlowUIInfo newEndSequenceFlowUIInfo) {
        if (newEndSequenceFlowUIInfo != endSequenceFlowUIInfo) {
            NotificationChain msgs = null;
            if (endSequenceFlowUIInfo != null)
                msgs = ((InternalEObject)endSequenceFlowUIInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO, null, msgs);
            if (newEndSequenceFlowUIInfo != null)
                msgs = ((InternalEObject)newEndSequenceFlowUIInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO, null, msgs);
            msgs = basicSetEndSequenceFlowUIInfo(newEndSequenceFlowUIInfo, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO, newEndSequenceFlowUIInfo, newEndSequenceFlowUIInfo));
    }

    /**
     * Called from a contained child as it leaves this object, so the matching field is cleared
     * with basicSet, which skips the inverse step the child has already handled.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO:
                return basicSetStartActivityUIInfo(null, msgs);
            case UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO:
                return basicSetEndActivityUIInfo(null, msgs);
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP:
                // Unwraps the Map view to its EMap and removes the departing entry object, passed
                // as otherEnd, from that entry list without calling back into it.
                return ((InternalEList<?>)((EMap.InternalMapView<Activity, SequenceFlowUIInfo>)getStartActivityLinkUIMap()).eMap()).basicRemove(otherEnd, msgs);
            case UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO:
                return basicSetEndSequenceFlowUIInfo(null, msgs);
        }
        // Feature IDs not handled above go to EObjectImpl.
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * Reflective read by feature ID; resolve is not consulted, and the references are returned as
     * stored in their fields.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO:
                return getStartActivityUIInfo();
            case UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO:
                return getEndActivityUIInfo();
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP:
                // With coreType true the caller gets the EMap of entry objects; otherwise it gets
                // the plain Map view.
                if (coreType) return ((EMap.InternalMapView<Activity, SequenceFlowUIInfo>)getStartActivityLinkUIMap()).eMap();
                else return getStartActivityLinkUIMap();
            case UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO:
                return getEndSequenceFlowUIInfo();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Reflective write; single references go through their public setters, so containment links
     * and notifications stay consistent.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO:
                setStartActivityUIInfo((ActivityUIInfo)newValue);
                return;
            case UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO:
                setEndActivityUIInfo((ActivityUIInfo)newValue);
                return;
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<Activity, SequenceFlowUIInfo>)getStartActivityLinkUIMap()).eMap()).set(newValue);
                return;
            case UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO:
                setEndSequenceFlowUIInfo((SequenceFlowUIInfo)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Reflective unset: references are set to null through their setters, so the old child is
     * detached and notifications fire.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO:
                setStartActivityUIInfo((ActivityUIInfo)null);
                return;
            case UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO:
                setEndActivityUIInfo((ActivityUIInfo)null);
                return;
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP:
                // Clears the map, creating it first if it was never used.
                getStartActivityLinkUIMap().clear();
                return;
            case UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO:
                setEndSequenceFlowUIInfo((SequenceFlowUIInfo)null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reports whether a feature differs from its default: a reference when non-null, the map only
     * when it has entries.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_UI_INFO:
                return startActivityUIInfo != null;
            case UiPackage.PROCESS_UI_INFO__END_ACTIVITY_UI_INFO:
                return endActivityUIInfo != null;
            case UiPackage.PROCESS_UI_INFO__START_ACTIVITY_LINK_UI_MAP:
                // Reads the field instead of the getter, so the check never creates the map; a
                // created but empty map still counts as unset.
                return startActivityLinkUIMap != null && !startActivityLinkUIMap.isEmpty();
            case UiPackage.PROCESS_UI_INFO__END_SEQUENCE_FLOW_UI_INFO:
                return endSequenceFlowUIInfo != null;
        }
        return super.eIsSet(featureID);
    }

} //ProcessUIInfoImpl
