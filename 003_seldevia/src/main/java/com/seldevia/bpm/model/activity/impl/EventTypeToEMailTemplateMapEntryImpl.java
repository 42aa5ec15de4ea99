/*
 * EMF map entry that pairs an EventType key with a contained EMailTemplate value and backs an EMap
 * held by its container. The key is a plain field set with a single notification, while the value
 * goes through the containment steps of setTypedValue and basicSetTypedValue. getKey, setKey,
 * getValue and setValue give the Map.Entry view over the typed accessors. getHash caches the key's
 * hash code, and getEMap finds the map this entry belongs to through its container.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.process.EMailTemplate;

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
 * Map entry from EventType to EMailTemplate; see PackageCharacteristicMapImpl.
 */
public class EventTypeToEMailTemplateMapEntryImpl extends EObjectImpl
        implements BasicEMap.Entry<EventType, EMailTemplate> {
    protected int flags = 0;

    /**
     * Key of the entry; null is allowed and hashes to 0.
     */
    protected EventType key;

    protected EMailTemplate value;

    protected EventTypeToEMailTemplateMapEntryImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY;
    }

    public EventType getTypedKey() {
        return key;
    }

    /**
     * Unlike the value, the key has no container link to keep in step, so one SET notification is
     * sent straight away, even when the key does not change.
     */
    public void setTypedKey(EventType newKey) {
        EventType oldKey = key;
        key = newKey;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY, oldKey, key));
    }

    public EMailTemplate getTypedValue() {
        return value;
    }

    /**
     * Stores the value without touching its container link and queues a SET notification in msgs
     * when listeners exist.
     */
    public NotificationChain basicSetTypedValue(EMailTemplate newValue, NotificationChain msgs) {
        EMailTemplate oldValue = value;
        value = newValue;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE, oldValue, newValue);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Moving a template in detaches it from its previous owner, and the template it replaces loses
     * its container link. Setting the same template again yields only a touch notification.
     */
    public void setTypedValue(EMailTemplate newValue) {
        if (newValue != value) {
            NotificationChain msgs = null;
            if (value != null)
                msgs = ((InternalEObject) value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE, null, msgs);
            if (newValue != null)
                msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE, null, msgs);
            msgs = basicSetTypedValue(newValue, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE, newValue, newValue));
    }

    /**
     * Only the value is contained, so only its feature id is handled when the template leaves for
     * another container.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE:
                return basicSetTypedValue(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY:
                return getTypedKey();
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE:
                return getTypedValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY:
                setTypedKey((EventType) newValue);
                return;
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE:
                setTypedValue((EMailTemplate) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY:
                setTypedKey((EventType) null);
                return;
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE:
                setTypedValue((EMailTemplate) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__KEY:
                return key != null;
            case ActivityPackage.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY__VALUE:
                return value != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * Cached hash of the key; -1 means it has not been computed yet.
     */
    protected int hash = -1;

    /**
     * Computed on first use from the key; a null key, for example, gives 0. A key whose hashCode
     * is exactly -1 is recomputed on each call, because it matches the marker.
     */
    public int getHash() {
        if (hash == -1) {
            EventType theKey = getKey();
            hash = (theKey == null ? 0 : theKey.hashCode());
        }
        return hash;
    }

    /**
     * Lets the caller store a known hash, which skips the computation in getHash.
     */
    public void setHash(int newHash) {
        hash = newHash;
    }

    public EventType getKey() {
        return getTypedKey();
    }

    public void setKey(EventType key) {
        setTypedKey(key);
    }

    public EMailTemplate getValue() {
        return getTypedValue();
    }

    /**
     * Returns the template held before the call, as Map.Entry.setValue requires.
     */
    public EMailTemplate setValue(EMailTemplate value) {
        EMailTemplate oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    /**
     * The entry's map is the value of the containment feature through which its container holds
     * it; an entry with no container gives null.
     */
    public EMap<EventType, EMailTemplate> getEMap() {
        EObject eContainingObject = eContainer();
        return eContainingObject == null ? null : (EMap<EventType, EMailTemplate>) eContainingObject.eGet(eContainmentFeature());
    }

} //EventTypeToEMailTemplateMapEntryImpl
