/*
 * One entry of an EMF map from String keys to ExternalReference values, stored as a model object
 * so the map can live inside a feature of its containing object. The key is a plain attribute. The
 * value is held by containment, so setting it moves the ExternalReference under this entry. The
 * Map.Entry-style getKey, getValue and setValue forward to the typed accessors, which send change
 * notifications, while getHash caches the key's hash for the owning map. getEMap finds the map
 * through this entry's container and the feature that contains the entry.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ExternalReference;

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
 * Map entry from String to ExternalReference; see PackageCharacteristicMapImpl.
 */
public class NameToExternalReferenceMapImpl extends EObjectImpl
        implements BasicEMap.Entry<String, ExternalReference> {
    protected int flags = 0;

    protected String key;

    protected ExternalReference value;

    protected NameToExternalReferenceMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CommonPackage.Literals.NAME_TO_EXTERNAL_REFERENCE_MAP;
    }

    public String getTypedKey() {
        return key;
    }

    /**
     * Accepts null and sends a SET notification that carries the previous and new key.
     */
    public void setTypedKey(String newKey) {
        String oldKey = key;
        key = newKey;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__KEY, oldKey, key));
    }

    public ExternalReference getTypedValue() {
        return value;
    }

    /**
     * Only stores the value and queues a SET onto msgs, starting a chain when msgs is null. The
     * caller is responsible for the container bookkeeping, as setTypedValue and eInverseRemove do.
     */
    public NotificationChain basicSetTypedValue(ExternalReference newValue, NotificationChain msgs) {
        ExternalReference oldValue = value;
        value = newValue;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE, oldValue, newValue);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Uses the same order as the other containment setters: detach the old value, attach the new
     * one, assign, then dispatch the queued notifications once. Setting the current value again
     * only sends a SET with equal old and new values.
     */
    public void setTypedValue(ExternalReference newValue) {
        if (newValue != value) {
            NotificationChain msgs = null;
            if (value != null)
                msgs = ((InternalEObject) value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE, null, msgs);
            if (newValue != null)
                msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE, null, msgs);
            msgs = basicSetTypedValue(newValue, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE, newValue, newValue));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE:
                // Invoked when the contained value is moved away by another path. It clears the
                // field and adds the SET notification to msgs.
                return basicSetTypedValue(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__KEY:
                return getTypedKey();
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE:
                return getTypedValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__KEY:
                setTypedKey((String) newValue);
                return;
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE:
                setTypedValue((ExternalReference) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__KEY:
                setTypedKey((String) null);
                return;
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE:
                setTypedValue((ExternalReference) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__KEY:
                // Each feature counts as set only when it is non-null, so unsetting means storing
                // null.
                return key != null;
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE:
                return value != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * Cached hash of the key; -1 marks it as not yet computed.
     */
    protected int hash = -1;

    /**
     * Computed once from getKey and then kept. A null key gives 0, and the key "a" gives
     * "a".hashCode() = 97. A key whose hashCode is -1 cannot be told apart from the marker, so its
     * hash is recomputed on every call.
     */
    public int getHash() {
        if (hash == -1) {
            String theKey = getKey();
            hash = (theKey == null ? 0 : theKey.hashCode());
        }
        return hash;
    }

    /**
     * Lets the owning map store a hash it has already computed, which getHash then returns without
     * looking at the key.
     */
    public void setHash(int newHash) {
        hash = newHash;
    }

    public String getKey() {
        return getTypedKey();
    }

    public void setKey(String key) {
        setTypedKey(key);
    }

    public ExternalReference getValue() {
        return getTypedValue();
    }

    /**
     * Follows Map.Entry.setValue and returns the replaced value. That value is read before
     * setTypedValue moves the new one into this entry.
     */
    public ExternalReference setValue(ExternalReference value) {
        ExternalReference oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    /**
     * The map is whatever the container holds under the containment feature of this entry, cast
     * without a check. A detached entry has no container, so the result is null.
     */
    public EMap<String, ExternalReference> getEMap() {
        EObject eContainingObject = eContainer();
        return eContainingObject == null ? null : (EMap<String, ExternalReference>) eContainingObject.eGet(eContainmentFeature());
    }

} //NameToExternalReferenceMapImpl
