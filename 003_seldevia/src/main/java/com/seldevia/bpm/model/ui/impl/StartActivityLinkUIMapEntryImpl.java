/*
 * Implements one entry of a typed map from Activity keys to SequenceFlowUIInfo values, held as a
 * model object inside its container. The key is a plain reference that may be a proxy and is
 * resolved when read. The value is contained, so setting it moves ownership in the same way as the
 * other containment setters. The Map.Entry-style methods delegate to the typed accessors, the
 * key's hash is cached in a field, and getEMap reaches the owning map through the container.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Map entry from Activity to SequenceFlowUIInfo; see PackageCharacteristicMapImpl.
 */
public class StartActivityLinkUIMapEntryImpl extends EObjectImpl
        implements BasicEMap.Entry<Activity, SequenceFlowUIInfo> {
    protected int flags = 0;

    /**
     * Not contained: the entry only points at the Activity, which may be an unresolved proxy until
     * getTypedKey is called.
     */
    protected Activity key;

    protected SequenceFlowUIInfo value;

    protected StartActivityLinkUIMapEntryImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return UiPackage.Literals.START_ACTIVITY_LINK_UI_MAP_ENTRY;
    }

    public Activity getTypedKey() {
        // A proxy key is replaced by the resolved object, and a RESOLVE notification is sent only
        // when resolution returns a different object; a proxy that cannot be resolved stays in
        // place.
        if (key != null && ((EObject) key).eIsProxy()) {
            InternalEObject oldKey = (InternalEObject) key;
            key = (Activity) eResolveProxy(oldKey);
            if (key != oldKey) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY, oldKey, key));
            }
        }
        return key;
    }

    /**
     * Returns the stored key without proxy resolution; eGet uses this when resolve is false.
     */
    public Activity basicGetTypedKey() {
        return key;
    }

    /**
     * Does not reset the cached hash; that value changes only through setHash.
     */
    public void setTypedKey(Activity newKey) {
        Activity oldKey = key;
        key = newKey;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY, oldKey, key));
    }

    public SequenceFlowUIInfo getTypedValue() {
        return value;
    }

    public NotificationChain basicSetTypedValue(SequenceFlowUIInfo newValue, NotificationChain msgs) {
        SequenceFlowUIInfo oldValue = value;
        value = newValue;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE, oldValue, newValue);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * The old value is released from this entry, the new one is attached, and the field is
     * assigned; the collected notifications are dispatched once. Re-setting the same value only
     * sends a SET notification with equal old and new values.
     */
    public void setTypedValue(SequenceFlowUIInfo newValue) {
        if (newValue != value) {
            NotificationChain msgs = null;
            if (value != null)
                msgs = ((InternalEObject) value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE, null, msgs);
            if (newValue != null)
                msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE, null, msgs);
            msgs = basicSetTypedValue(newValue, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE, newValue, newValue));
    }

    /**
     * Only the value feature is handled here, since the key is not contained.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE:
                return basicSetTypedValue(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY:
                if (resolve) return getTypedKey();
                return basicGetTypedKey();
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE:
                return getTypedValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY:
                setTypedKey((Activity) newValue);
                return;
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE:
                setTypedValue((SequenceFlowUIInfo) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY:
                setTypedKey((Activity) null);
                return;
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE:
                setTypedValue((SequenceFlowUIInfo) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__KEY:
                return key != null;
            case UiPackage.START_ACTIVITY_LINK_UI_MAP_ENTRY__VALUE:
                return value != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * A value of -1 means not yet computed. A null key caches 0, and a key whose hashCode is -1 is
     * recomputed on every call.
     */
    protected int hash = -1;

    public int getHash() {
        if (hash == -1) {
            // This goes through getKey, so a proxy key is resolved first and the resolved object's
            // hash is cached.
            Activity theKey = getKey();
            hash = (theKey == null ? 0 : theKey.hashCode());
        }
        return hash;
    }

    public void setHash(int newHash) {
        hash = newHash;
    }

    public Activity getKey() {
        return getTypedKey();
    }

    public void setKey(Activity key) {
        setTypedKey(key);
    }

    public SequenceFlowUIInfo getValue() {
        return getTypedValue();
    }

    /**
     * The previous value is read before the setter releases it, and it is returned as the
     * Map.Entry contract requires.
     */
    public SequenceFlowUIInfo setValue(SequenceFlowUIInfo value) {
        SequenceFlowUIInfo oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    public EMap<Activity, SequenceFlowUIInfo> getEMap() {
        // Returns null while the entry has no container; otherwise it casts the container's value
        // for the feature holding this entry to the map type.
        EObject eContainingObject = eContainer();
        return eContainingObject == null ? null : (EMap<Activity, SequenceFlowUIInfo>) eContainingObject.eGet(eContainmentFeature());
    }

} //StartActivityLinkUIMapEntryImpl
